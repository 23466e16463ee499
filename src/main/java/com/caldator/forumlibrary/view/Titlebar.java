/*
 * Title bar that inflates a layout with a left button, a middle text and a right button into
 * itself, then fills them from XML attributes or from setters. Every constructor runs init()
 * first, and it must, because every other method uses the three views that init() finds. Only the
 * two-argument constructor reads the TitlebarBBS attributes; the others keep the layout's
 * defaults. The text setters make their view visible again, so a part hidden by an attribute shows
 * once text is set.
 */
package com.caldator.forumlibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.caldator.forumlibrary.R;

/**
 * 统一的标题栏，用于全局替换标题栏。
 */
public class Titlebar extends RelativeLayout {

    /**
     * Filled by init(), which every constructor runs.
     */
    private Button mTxtLeftTitle;
    private TextView mTxtMiddleTitle;
    private Button mTxtRightTitle;

    public Titlebar(Context context) {
        super( context );
        init( context );
    }

    public Titlebar(Context context, AttributeSet attrs) {
        super( context, attrs );
        init( context );
        // Attributes are read after init() because they are applied to the views it found, and
        // recycle() at the end returns the TypedArray.
        TypedArray attributes = context.obtainStyledAttributes( attrs, R.styleable.TitlebarBBS );
        // If XML gives no background colour, the constant here is used as the default.
        setBackgroundColor( attributes.getColor( R.styleable.TitlebarBBS_title_background_color, 0xFF00FF00 ) );

        // Both sides default to visible. When one is false, its button is set to GONE so it takes
        // no space, and none of its other attributes are read.
        boolean leftShow = attributes.getBoolean( R.styleable.TitlebarBBS_left_visibility, true );
        if (leftShow) {
            String leftTitle = attributes.getString( R.styleable.TitlebarBBS_left_title );
            // A missing colour attribute gives 0, which is fully transparent text, and a missing
            // text or drawable gives null.
            int textColor = attributes.getColor( R.styleable.TitlebarBBS_left_title_color, 0 );
            mTxtLeftTitle.setTextColor( textColor );
            mTxtLeftTitle.setText( leftTitle );
            Drawable leftBackground = attributes.getDrawable( R.styleable.TitlebarBBS_left_background );
            mTxtLeftTitle.setBackgroundDrawable( leftBackground );
        } else {
            mTxtLeftTitle.setVisibility( GONE );
        }

        String mainTitle = attributes.getString( R.styleable.TitlebarBBS_title );
        int titleTextColor = attributes.getColor( R.styleable.TitlebarBBS_title_color, 0 );
        mTxtMiddleTitle.setText( mainTitle );
        mTxtMiddleTitle.setTextColor( titleTextColor );

        boolean rightShow = attributes.getBoolean( R.styleable.TitlebarBBS_right_visibility, true );
        if (rightShow) {
            String rigthTitle = attributes.getString( R.styleable.TitlebarBBS_right_title );
            int rightTitleTextColor = attributes.getColor( R.styleable.TitlebarBBS_right_title_color, 0 );
            mTxtRightTitle.setText( rigthTitle );
            mTxtRightTitle.setTextColor( rightTitleTextColor );

            Drawable rightDrawableBackgroud = attributes.getDrawable( R.styleable.TitlebarBBS_right_background );
            mTxtRightTitle.setBackgroundDrawable( rightDrawableBackgroud );
        } else {
            mTxtRightTitle.setVisibility( GONE );
        }
        attributes.recycle();
    }

    public Titlebar(Context context, AttributeSet attrs, int defStyleAttr) {
        super( context, attrs, defStyleAttr );
        init( context );
    }

    private void init(Context context) {
        // Inflating with this as the root attaches the layout as children, so the returned view is
        // this Titlebar and the lookups search its children.
        View titlebar = LayoutInflater.from( context ).inflate( R.layout.title_bar, this );

        mTxtLeftTitle = (Button) titlebar.findViewById( R.id.btn_left_title );
        mTxtMiddleTitle = (TextView) titlebar.findViewById( R.id.txt_main_title );
        // The right button is looked up under the id btn_left_right.
        mTxtRightTitle = (Button) titlebar.findViewById( R.id.btn_left_right );
    }

    public void setMainTitle(String title) {
        mTxtMiddleTitle.setVisibility( View.VISIBLE );
        mTxtMiddleTitle.setText( title );
    }

    public void setMainTitleColor(int color){
        mTxtMiddleTitle.setTextColor( color );
    }

    public void setLeftTitleText(String title) {
        mTxtLeftTitle.setVisibility( View.VISIBLE );
        mTxtLeftTitle.setText( title );
    }

    public void setLeftTitleDrawable(int resId){
    }

    public void setLeftTitleColor(int color){
        mTxtLeftTitle.setTextColor( color );
    }

    public void setLeftTitleClickListener(OnClickListener onClickListener){
        mTxtLeftTitle.setOnClickListener( onClickListener );
    }

    public void setRightTitleText(String title) {
        mTxtRightTitle.setVisibility( View.VISIBLE );
        mTxtRightTitle.setText( title );
    }

    /**
     * Sets the background and forces white text, which overrides any colour set earlier with
     * setRightTitleColor.
     */
    public void setRightTitleText(String title,Drawable drawable) {
        mTxtRightTitle.setVisibility( View.VISIBLE );
        mTxtRightTitle.setBackground( drawable );
        mTxtRightTitle.setText( title );
        mTxtRightTitle.setTextColor( getContext().getResources().getColor( R.color.white ) );
    }

    public void setRightTitleColor(int color){
        mTxtRightTitle.setTextColor( color );
    }

    public void setRightTitleDrawable(int resId){
        Drawable drawable = ContextCompat.getDrawable( getContext(), resId );
        drawable.setBounds( 0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight() );
        mTxtRightTitle.setBackground(drawable);
    }

    public void setRightTitleDrawableIsVisible(boolean isVisible) {
        // GONE rather than INVISIBLE, so a hidden button also frees its space in the
        // RelativeLayout.
        mTxtRightTitle.setVisibility( isVisible ? View.VISIBLE : View.GONE );
    }

    public void setRightTitleClickListener(OnClickListener onClickListener){
        mTxtRightTitle.setOnClickListener( onClickListener );
    }
}
