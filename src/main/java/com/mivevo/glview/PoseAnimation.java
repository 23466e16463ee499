/*
 * Animates the GlobalView map camera by interpolating translation and scale between a start and a
 * target. Each frame goes straight into the view's renderer, followed by a redraw request.
 */
package com.mivevo.glview;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class PoseAnimation extends Animation {

    final float startX;
    final float startY;
    final float startScale;
    final float targetX;
    final float targetY;
    final float targetScale;
    final GlobalView view;

    /**
     * Arguments come in target-then-start order for each value.
     */
    PoseAnimation(GlobalView view, float targetX, float startX, float targetY, float startY, float targetScale, float startScale) {
        super();
        this.view = view;
        this.targetX = targetX;
        this.startX = startX;
        this.targetY = targetY;
        this.startY = startY;
        this.targetScale = targetScale;
        this.startScale = startScale;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear blend: interpolatedTime 0 gives the start value and 1 gives the target. Example:
        // start 0, target 10 and time 0.25 give 10 + (0 - 10) * 0.75 = 2.5.
        float tx = targetX + (startX - targetX) * (1 - interpolatedTime);
        float ty = targetY + (startY - targetY) * (1 - interpolatedTime);
        float scale = targetScale + (startScale - targetScale) * (1 - interpolatedTime);
        view.renderer.setTranslateX(tx);
        view.renderer.setTranslateY(ty);
        view.renderer.setScale(scale);
        view.renderer.updateMatrix();
        view.requestRender();
    }
}
