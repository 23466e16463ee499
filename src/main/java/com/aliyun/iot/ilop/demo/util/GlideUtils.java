/*
 * Three instance methods load a URL or a drawable resource into an image view; the URL ones bind
 * the Glide request to a Context or a Fragment.
 */
package com.aliyun.iot.ilop.demo.util;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.aliyun.iot.ilop.demo.R;
import com.bumptech.glide.Glide;

/** Loads pictures into image views; a missing URL shows the default picture. */
public class GlideUtils {
    public void setImagePic(Context context, String url, ImageView imageView) {
        // An empty or null URL skips Glide and sets the default picture at once; otherwise the
        // default shows only as placeholder until the load ends.
        if (StringUtil.isEmpty(url)) {
            imageView.setImageResource(R.drawable.user_defualt_image);
            return;
        }
        Glide.with(context).load(url).placeholder(R.drawable.user_defualt_image).into(imageView);
    }

    public void setImagePic(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    public void setImagePic(Fragment fragment, String url, ImageView imageView) {
        if (StringUtil.isEmpty(url)) {
            imageView.setImageResource(R.drawable.user_defualt_image);
            return;
        }
        Glide.with(fragment).load(url).placeholder(R.drawable.user_defualt_image).into(imageView);
    }
}
