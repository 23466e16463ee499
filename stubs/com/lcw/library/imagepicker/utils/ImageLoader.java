/*
 * Replaces com.lcw.library.imagepicker.utils.ImageLoader of lcw ImagePicker (not served here): how the
 * picker draws thumbnails and previews (the app supplies a Glide one).
 */
package com.lcw.library.imagepicker.utils;

import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    void loadImage(ImageView imageView, String imagePath);

    void loadPreImage(ImageView imageView, String imagePath);

    void clearMemoryCache();
}
