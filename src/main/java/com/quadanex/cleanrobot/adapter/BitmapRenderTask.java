/*
 * Shows two 800-pixel previews of a map: a thumbnail of the source bitmap goes into one view, and
 * a room texture drawn by the adapter goes into another. run() sets images on views, so it has to
 * run on the thread that owns them.
 */
package com.quadanex.cleanrobot.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivevo2.bean.CleanPlanInfo;
import com.mivevo2.bean.MapHeadInfo;
import com.mivevo2.bean.MemoryMap;

class BitmapRenderTask implements Runnable {
	final MapManagePagerAdapter renderer;
	final Bitmap source;
	final ImageView target;
	final MemoryMap memoryMap;
	final RelativeLayout layout;
	final MapHeadInfo headInfo;
	final ImageView resultView;

	BitmapRenderTask(MapManagePagerAdapter renderer, Bitmap source, ImageView target, MemoryMap memoryMap,
					 RelativeLayout layout, MapHeadInfo headInfo, ImageView resultView) {
		super();
		this.renderer = renderer;
		this.source = source;
		this.target = target;
		this.memoryMap = memoryMap;
		this.layout = layout;
		this.headInfo = headInfo;
		this.resultView = resultView;
	}

	public void run() {
		int bitmapWidth = source.getWidth();
		source.getHeight();
		Bitmap bitmap = this.renderer.createThumbnail(source, 800, 800);

		target.setAdjustViewBounds(true);
		target.setImageBitmap(bitmap);

		// A fresh blank canvas for the room texture, so the thumbnail already given to target is
		// not drawn over.
		bitmap = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888);
		// Maps source pixels onto the 800-pixel canvas width, so a 400-pixel-wide source gives
		// 2.0.
		float scale = 800 / (float)bitmapWidth;

		CleanPlanInfo cleanPlanInfo = this.memoryMap.getCleanPlanInfo();
		Context applicationContext = this.layout.getContext().getApplicationContext();
		this.renderer.createRoomTexture(cleanPlanInfo,
				applicationContext, bitmap, this.headInfo.getResolution(),
				this.headInfo.getMinX(), this.headInfo.finalX, this.headInfo.finalY, scale, this.headInfo);
		bitmap = renderer.scaleBitmap(bitmap, 800, 800);
		resultView.setImageBitmap(bitmap);
	}
}
