/*
 * Loads images into ImageViews with Glide for the image picker's ImageLoader hooks. Two option
 * sets are built once in the constructor, one for regular loads and one for previews. The stored
 * context is used only to clear Glide's memory cache.
 */
package com.caldator.forumlibrary.utils;

import android.content.Context;
import android.widget.ImageView;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.lcw.library.imagepicker.utils.ImageLoader;
import com.caldator.forumlibrary.R;

/**
 * Glide加载器
 */
public class GlideLoader implements ImageLoader {
    private RequestOptions mOptions;
    private RequestOptions mPreOptions; //预览的配置
    private Context context;

    public GlideLoader(Context context) {
        // Regular loads are center-cropped and prefer RGB_565, which takes 2 bytes per pixel
        // instead of ARGB_8888's 4, and they show placeholder and error images.
        this.mOptions = new RequestOptions()
                .centerCrop()
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.mipmap.icon_image_default)
                .error(R.mipmap.icon_image_error);

        // Previews are not stored in the memory cache and show only an error image, with no
        // placeholder while loading.
        this.mPreOptions = new RequestOptions()
                .skipMemoryCache(true) //不设置内存缓存
                .error(R.mipmap.icon_image_error);

        this.context = context;
    }

    @Override
    public void loadImage(ImageView imageView, String imagePath) {
        LogUtils.i("GlideLoader loadImage :"+imagePath);
        Glide.with(imageView.getContext())
                .load(imagePath)
                .apply(mOptions)
                .into(imageView);
    }

    @Override
    public void loadPreImage(ImageView imageView, String imagePath) {
        Glide.with(imageView.getContext())
                .load(imagePath)
                .apply(mPreOptions)
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        //这里只能清除内存缓存，磁盘缓存需要在子线程中执行清除操作
        Glide.get(context).clearMemory();
    }
}
