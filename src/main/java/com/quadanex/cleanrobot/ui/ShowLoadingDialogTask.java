/*
 * Runnable that replaces the activity's loading dialog with a new dialog showing an animated
 * loading image. Nothing happens if the activity is finishing. It pairs with
 * DismissLoadingDialogTask, which closes and clears the same mLoadingDialog field.
 */
package com.quadanex.cleanrobot.ui;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quadanex.cleanrobot.R;

class ShowLoadingDialogTask implements Runnable {
    final BaseActivity activity;

    ShowLoadingDialogTask(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!this.activity.isFinishing()) {
            if (this.activity.mLoadingDialog != null) {
                // The old dialog is dismissed before it is replaced, so it does not stay on screen
                // once the field points at the new one.
                this.activity.mLoadingDialog.dismiss();
            }
            this.activity.mLoadingDialog = new Dialog(this.activity.mActivity, R.style.CustomProgressDialog);
            View v = LayoutInflater.from(this.activity.mActivity).inflate(R.layout.loading, null);
            ((ImageView) v.findViewById(R.id.loading_image)).startAnimation(AnimationUtils.loadAnimation(this.activity.mActivity, R.anim.loading_anim));
            // The loading view fills the dialog.
            this.activity.mLoadingDialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            // Back presses and outside taps cannot close the dialog, so only an explicit dismiss
            // ends it.
            this.activity.mLoadingDialog.setCancelable(false);
            this.activity.mLoadingDialog.show();
        }
    }
}
