/*
 * Holds the activity and a byte array. When this callback's a() runs, it sets those bytes on the
 * activity's connectGif and then calls that view's a().
 */
package com.quadanex.cleanrobot.ui.device;

import com.felipecsl.gifimageview.library.GifImageView;

class GifBytesCallback implements GifImageView.b_2 {

    final ActivityDeviceConnect mActivity;
    final byte[] mGifBytes;

    GifBytesCallback(ActivityDeviceConnect activity, byte[] gifBytes) {
        mActivity = activity;
        mGifBytes = gifBytes;
    }

    @Override
    public void a() {
        mActivity.connectGif.setBytes(mGifBytes);
        mActivity.connectGif.a();
    }
}
