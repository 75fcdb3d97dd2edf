/*
 * Compound view that inflates a prefix label and a timer text and counts down from a number of
 * seconds. setCountDownTime stores the length and shows it at once. start replaces any running
 * CountDownTimer with a new one whose ticks repaint the text each second, and its finish calls the
 * registered listener. getTime reports the whole minutes left at the last tick.
 */
package com.jalvono.odocut.viewcontrols;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvono.odocut.R;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * Shows a prefix and a mm:ss countdown; every constructor inflates the layout.
 */
public class CountDownTextView extends LinearLayout {

    private TextView txtPrefix;
    private TextView txtTimer;

    /**
     * Null until the first start; after that it keeps the last timer, even once it has finished or
     * been cancelled.
     */
    private TextViewCountDownTimer textViewCountDownTimer = null;
    private long countDownTime = 0;

    /**
     * The mm field wraps every 60 minutes, so 3900 seconds shows as 05:00.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
    private OnCountDownFinish onCountDownFinish = null;

    public CountDownTextView(Context context) {
        super(context);
        init(context, null);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defAttr) {
        super(context, attrs, defAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_timer_textview, this);

        txtPrefix = view.findViewById(R.id.txtPrefix);
        txtTimer = view.findViewById(R.id.txtTimer);
        // The times shown are durations, so no time zone offset may shift them.
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

        if (null != attrs) {
            // Uses the styleable shared with CountUpTextView. A missing prefix attribute gives
            // null, which TextView shows as empty text.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountDownTextView);
            // index 0: prefix text attribute
            CharSequence prefixText = typedArray.getText(0);
            txtPrefix.setText(prefixText);
            typedArray.recycle();
        }
    }

    /**
     * Time is in seconds; the display and the timer multiply it by 1000.
     */
    public void setCountDownTime(long countDownTime) {
        this.countDownTime = countDownTime;
        // For 90, the text becomes 01:30 right away, before start is called.
        setText(countDownTime * 1000);
    }

    public long getCountDownTime() {
        return countDownTime;
    }

    public synchronized void start() {
        // For zero or negative time nothing starts, and the display keeps its last text.
        if (countDownTime <= 0) {
            return;
        }

        // Shows zero until the first tick arrives and repaints the text.
        txtTimer.setText("00:00");
        // A countdown still running is ended first, so only the new one ticks and finishes.
        stop();
        // Runs for countDownTime times 1000 ms with one-second ticks. The length is taken now, so
        // a later setCountDownTime does not change a running countdown.
        textViewCountDownTimer = new TextViewCountDownTimer(countDownTime);
        textViewCountDownTimer.start();
    }

    public synchronized void stop() {
        // Cancel stops both tick and finish callbacks, so the text keeps the last shown time and
        // the listener is not called.
        if (null != textViewCountDownTimer) {
            textViewCountDownTimer.cancel();
        }
    }

    private class TextViewCountDownTimer extends CountDownTimer {

        private long minutes = 0;

        public TextViewCountDownTimer(long duration) {
            super(duration * 1000, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole minutes remaining, truncated: 119000 ms gives 1.
            minutes = millisUntilFinished/1000/60;
            setText(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            // With no listener set, the finish passes silently.
            if (null != onCountDownFinish) {
                onCountDownFinish.onFinish();
            }
        }

        public long getMinutes() {
            return minutes;
        }
    }

    private void setText(long time) {
        String t = formatter.format(time);
        txtTimer.setText(t);

    }

    /**
     * Minutes left as of the last tick; 0 before any start, and the value is kept after stop.
     */
    public long getTime() {
        if (null == textViewCountDownTimer) {
            return 0;
        }

        return textViewCountDownTimer.getMinutes();
    }

    public void setOnCountDownFinish(OnCountDownFinish onCountDownFinish) {
        this.onCountDownFinish = onCountDownFinish;
    }

    public interface OnCountDownFinish {

        public void onFinish();
    }
}
