/*
 * Shows a centered popup with a scrollable message and cancel and download buttons, and dims the
 * host activity while it is open. Callers set the text with setContent and the link with setUrl,
 * then call show(), which loads the stored text, shows the popup if it is not already showing and
 * animates the window alpha down. dismiss() animates the alpha back up. Download also opens the
 * link with an ACTION_VIEW intent. The context must be an Activity, because setWindowAlpa casts it
 * to reach the window.
 */
package com.caldator.robot.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.caldator.robot.R;

public class BindingPopupWindow extends PopupWindow implements View.OnClickListener {
    private Context mContext;
    private View mContentView;
    private View mCancel;
    private View mDownload;
    private TextView mTextContent;
    /**
     * The text is applied only in show(), so calling setContent while the popup is open changes
     * nothing until the next show().
     */
    private CharSequence mContent;
    private String mUrl;


    public BindingPopupWindow(Context context) {
        this(context,null);
    }

    public BindingPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView(){
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.pop_window_binding_tip,null);
        mTextContent = (TextView) mContentView.findViewById(R.id.content);
        // Lets long text scroll inside the fixed-size TextView.
        mTextContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        mCancel = mContentView.findViewById(R.id.cancel);
        mCancel.setOnClickListener(this);
        mDownload = mContentView.findViewById(R.id.download);
        mDownload.setOnClickListener(this);
        setOutsideTouchable(false);
        // The popup is focusable and ignores outside touches, so it only closes through its own
        // buttons or the back key.
        setFocusable(true);
        setContentView(mContentView);
        // A non-null background lets the focused popup handle the back key on older platforms.
        setBackgroundDrawable(new BitmapDrawable());

    }

    public void show(){
        mTextContent.setText(mContent);
        if (!isShowing()) {
            showAtLocation(mContentView, Gravity.CENTER, 0, 0);
        }
        // This also runs when the popup is already showing, so each call restarts the dimming from
        // 1.0.
        setWindowAlpa(true);
    }

    public void setContent(CharSequence content) {
        mContent = content;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setWindowAlpa(final boolean darken) {
        // ValueAnimator needs API 11, so on older devices the window is not dimmed.
        if (Build.VERSION.SDK_INT < 11) {
            return;
        }
        final Window window = ((Activity) mContext).getWindow();
        final WindowManager.LayoutParams lp = window.getAttributes();
        // The dim flag is set on every call, including when the alpha is restored, so it is never
        // cleared here.
        window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ValueAnimator valueAnimator;
        if (darken) {
            // For example, darkening moves the alpha from 1.0 to 0.5 over 200 ms, and the listener
            // writes each frame's value back into the window attributes.
            valueAnimator = ValueAnimator.ofFloat(1.0f, 0.5f);
        }else {
            valueAnimator = ValueAnimator.ofFloat(0.5f, 1f);
        }
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                lp.alpha = alpha;
                window.setAttributes(lp);
            }
        });
        valueAnimator.start();

    }

    @Override
    public void dismiss() {
        // Cancel and download both close through this override, so the alpha is always restored.
        super.dismiss();
        setWindowAlpa(false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel:
                dismiss();
                break;
            case R.id.download:
                dismiss();
                // With a null or empty URL, download only closes the popup.
                if (!TextUtils.isEmpty(mUrl)){
                    Uri uri = Uri.parse(mUrl);
                    ActivityUtils.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
                break;
        }
    }
}
