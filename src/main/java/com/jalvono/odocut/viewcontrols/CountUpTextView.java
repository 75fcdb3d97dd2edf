/*
 * Compound view with the same prefix-and-timer layout as the countdown view, but counting up from
 * zero with CountUpTimer and showing the elapsed minutes and seconds. start resets both the
 * display and the timer, stop cancels the timer, and getTime gives the whole minutes elapsed at
 * the last tick.
 */
package com.jalvono.odocut.viewcontrols;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvono.odocut.R;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class CountUpTextView extends LinearLayout {

    private TextView txtPrefix;
    private TextView txtTimer;

    private TextViewCountUpTimer textViewCountUpTimer = null;
    /**
     * The mm field wraps after an hour, so 61 minutes elapsed shows as 01:00.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");

    public CountUpTextView(Context context) {
        super(context);
        init(context, null);
    }

    public CountUpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public CountUpTextView(Context context, AttributeSet attrs, int defAttr) {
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
            // Reuses the CountDownTextView styleable, so both views take the same prefix attribute
            // in layout files.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountDownTextView);
            // index 0: prefix text attribute
            CharSequence prefixText = typedArray.getText(0);
            txtPrefix.setText(prefixText);
            typedArray.recycle();
        }
    }

    /**
     * Each start ends a timer still running and begins again from zero with a new timer ticking
     * every second.
     */
    public synchronized void start() {
        stop();
        txtTimer.setText("00:00");
        textViewCountUpTimer = new TextViewCountUpTimer();
        textViewCountUpTimer.start();
    }

    /**
     * Whole minutes elapsed as of the last tick; 0 before the first start, and it keeps its last
     * value after stop.
     */
    public long getTime() {
        if (null == textViewCountUpTimer) {
            return 0;
        }

        return textViewCountUpTimer.getMinutes();
    }

    public synchronized void stop() {
        if (null != textViewCountUpTimer) {
            // The elapsed text stays on screen after cancelling.
            textViewCountUpTimer.cancel();
        }
    }

    private class TextViewCountUpTimer extends CountUpTimer {

        private long totalMillis = 0;

        public TextViewCountUpTimer() {
            // The total starts at 0 ms with 1000 ms steps, so the first tick shows 00:00 and the
            // next shows 00:01.
            super(0, 1000);
        }

        @Override
        public void onTick(long totalDuration) {
            // Stored so getMinutes can divide it: 125000 ms gives 2.
            totalMillis = Math.abs(totalDuration);
            String t = formatter.format(totalDuration);
            txtTimer.setText(t);
        }

        @Override
        public void onFinish() {

        }

        public long getMinutes() {
            return totalMillis/1000/60;
        }
    }
}
