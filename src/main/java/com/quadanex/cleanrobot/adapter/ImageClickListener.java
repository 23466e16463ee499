/*
 * Opens the adapter's full-screen image dialog for the page position captured when the page was
 * created.
 */
package com.quadanex.cleanrobot.adapter;

import android.view.View;

class ImageClickListener implements View.OnClickListener {
    final HistoryImagePagerAdapter adapter;

    final int position;
    ImageClickListener(HistoryImagePagerAdapter historyImagePagerAdapter, int position) {
        this.adapter = historyImagePagerAdapter;
        this.position = position;
    }

    @Override 
    public void onClick(View v) {
        adapter.showImageDialog(position);
    }
}
