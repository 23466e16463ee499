/*
 * Replaces com.zhaoweihao.myseekbar.ResponseOnTouch of MySeekbar (not served here): told the section a
 * user picked on a CustomSeekbar.
 */
package com.zhaoweihao.myseekbar;

public interface ResponseOnTouch {
    void onTouchResponse(int volume);
}
