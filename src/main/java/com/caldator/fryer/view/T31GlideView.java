package com.caldator.fryer.view;

import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * Told when a GIF that FryerUtils.setGifImageListener loads is ready.
 */
public interface T31GlideView {
    void onSuccess(GifDrawable drawable);
}
