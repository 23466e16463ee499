/*
 * Builds the pad entirely in code, as 64 dp square TextViews in a FrameLayout: four press-and-hold
 * keys placed by gravity at the edges and one tap key in the centre. A direction key reports on
 * touch down and calls onStop on up or cancel, so the robot moves only while a finger stays on it.
 * The work key is an ordinary click. Listener calls read the field at event time, so it can be set
 * after construction; setWorkStute only restyles the centre key.
 */
package com.caldator.robot.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.caldator.robot.R;

/**
 * The manual control pad: four direction keys round a work key. Pressing a key tells its
 * direction, letting go tells onStop; the work key tells onWork and is highlighted while the
 * robot works.
 */
public class GapControllerLayout extends FrameLayout {

    /**
     * Kept as a field so setWorkStute can restyle it; the direction keys are not kept.
     */
    private final TextView workKey;
    private ControllerListener listener;

    public GapControllerLayout(Context context) {
        this(context, null);
    }

    public GapControllerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // These lambdas call listener without a check; addKey's touch listener returns before
        // running them when listener is null.
        addKey("\u25B2", Gravity.TOP | Gravity.CENTER_HORIZONTAL, () -> listener.onUp());
        addKey("\u25BC", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, () -> listener.onDown());
        addKey("\u25C0", Gravity.START | Gravity.CENTER_VERTICAL, () -> listener.onLeft());
        addKey("\u25B6", Gravity.END | Gravity.CENTER_VERTICAL, () -> listener.onRight());
        workKey = key(getContext().getString(R.string.robot_core_bar_start), Gravity.CENTER);
        workKey.setOnClickListener(v -> {
            if (listener != null) {
                listener.onWork();
            }
        });
        // Starts with the idle look: start label on the line-coloured background.
        setWorkStute(false);
    }

    private TextView key(String text, int gravity) {
        TextView key = new TextView(getContext());
        key.setText(text);
        key.setGravity(Gravity.CENTER);
        key.setTextSize(20);
        key.setTextColor(ContextCompat.getColor(getContext(), R.color.robot_core_accent));
        // 64 dp in pixels, e.g. 192 px at density 3.
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        addView(key, new LayoutParams(size, size, gravity));
        return key;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void addKey(String text, int gravity, Runnable press) {
        // A touch listener rather than a click listener, because the key must report both the
        // press and the release.
        key(text, gravity).setOnTouchListener((View v, MotionEvent event) -> {
            if (listener == null) {
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    v.setPressed(true);
                    press.run();
                    // Consuming ACTION_DOWN is what makes this view receive the later UP or CANCEL
                    // of the same gesture.
                    return true;
                case MotionEvent.ACTION_UP:
                // CANCEL also calls onStop, e.g. when a parent takes the gesture over, so a
                // cancelled press still ends the move.
                case MotionEvent.ACTION_CANCEL:
                    v.setPressed(false);
                    listener.onStop();
                    return true;
                default:
                    // Moves are consumed but change nothing; the direction was already sent on the
                    // press.
                    return true;
            }
        });
    }

    /** Highlights the work key while the robot works. */
    public void setWorkStute(boolean working) {
        workKey.setText(working ? R.string.robot_core_bar_pause : R.string.robot_core_bar_start);
        workKey.setBackgroundColor(ContextCompat.getColor(getContext(),
                working ? R.color.robot_core_accent : R.color.robot_core_line));
        workKey.setTextColor(ContextCompat.getColor(getContext(), working ? R.color.white : R.color.robot_core_text));
    }

    public void setListener(ControllerListener listener) {
        this.listener = listener;
    }

    public interface ControllerListener {
        void onLeft();

        void onRight();

        void onUp();

        void onDown();

        void onStop();

        void onWork();
    }
}
