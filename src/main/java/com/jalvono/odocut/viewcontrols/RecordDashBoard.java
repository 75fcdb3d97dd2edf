/*
 * Recording control panel with three buttons: start/stop, collapse/expand, and a settings button
 * that opens a countdown-time dialog. The elapsed time is shown by a count-down view when the
 * stored countdown time from MainApplication is above zero, and by a count-up view otherwise. The
 * isStart and isExpand flags hold the state; each click handler animates first and then flips its
 * flag. A start press first asks the OnStartClickListener, which can veto it. When the countdown
 * finishes, the panel resets to the stopped state and forwards the event to the caller. Collapse
 * and expand offsets come from measured sizes, so they need the view to have been laid out.
 */
package com.jalvono.odocut.viewcontrols;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvono.odocut.MainApplication;
import com.jalvono.odocut.R;
import com.jalvono.odocut.dialog.CountDownTimeDialog;
import com.jalvono.odocut.dialog.NumberPickerDialog;

public class RecordDashBoard extends LinearLayout {


    /**
     * Receives true when the press would start recording and false when it would stop. Returning
     * false leaves both the UI and isStart unchanged.
     */
    public interface OnStartClickListener {
        boolean onClick(boolean isStart);
    }

    private View dashboard;
    private ImageButton btnStart;
    private ImageButton btnSetting;
    private ImageButton btnExpand;
    private CountUpTextView txtRecordTime;
    private CountDownTextView txtCountdown;
    private View layoutTimerSetting;
    private TextView mTxtStart;
    private Context context;

    private OnStartClickListener startClickListener = null;
    /**
     * True means the next press starts recording, so it is false while a recording is running.
     * closeUI and expandUI read it to decide whether a timer must move.
     */
    private boolean isStart = true;
    /**
     * True while the dashboard is fully shown; setTimerGotoTopIfCollapsed reads it to place timers
     * when recording starts collapsed.
     */
    boolean isExpand = true;

    /**
     * The caller's callback, kept apart so the internal countdown handler can forward to it and
     * then reset the panel.
     */
    private CountDownTextView.OnCountDownFinish onCountDownFinish = null;

    public RecordDashBoard(Context context) {
        super(context);
        init(context, null);
    }

    public RecordDashBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RecordDashBoard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_record_dashboard, this);

        btnSetting = layout.findViewById(R.id.btnSetting);
        btnStart = layout.findViewById(R.id.btnStart);
        btnExpand = layout.findViewById(R.id.btnExpand);
        dashboard = layout.findViewById(R.id.dashboard);
        txtRecordTime = layout.findViewById(R.id.txtRecordTime);
        txtCountdown  = layout.findViewById(R.id.txtCountdown);

        layoutTimerSetting = layout.findViewById(R.id.layoutTimerSetting);
        mTxtStart =  layout.findViewById(R.id.txtStart);

        // setOnStartClickListener must be called before the first press, since this handler calls
        // the listener directly.
        btnStart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                    if(!startClickListener.onClick(isStart)) {
                        return;
                    }

                    if(isStart) {

                        recordingUI();

                        btnStart.setBackground(context.getDrawable(R.drawable.play_pause_button));
                    } else {

                        stopRecordingUI();
                        btnStart.setBackground(context.getDrawable(R.drawable.play_start_button));
                    }

                   // The flag is flipped only after the UI switch, so the next press takes the
                   // opposite branch.
                   isStart = !isStart;
            }
        });

        btnExpand.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                    if(isExpand) {
                        closeDashboard();
                    } else {
                        expandDashboard();
                    }

                    isExpand = !isExpand;
            }
        });

        btnSetting.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View view) {

                // On set, the time is read back from MainApplication rather than from the dialog,
                // so the countdown view shows whatever value is stored there.
                CountDownTimeDialog dialog = new CountDownTimeDialog(context, new NumberPickerDialog.OnNumberSet() {
                    @Override
                    public void onSet() {
                        long time = MainApplication.getInstance().getCountDownTime();
                        txtCountdown.setCountDownTime(time);
                    }
                });

                dialog.setTitle(R.string.count_down_time);
                dialog.setCancelable(true);
                dialog.show();
            }
        });

        // A stored value of 0 means the count-up timer is used, because every timer choice below
        // tests for a value above 0.
        long countDownTime = MainApplication.getInstance().getCountDownTime();
        txtCountdown.setCountDownTime(countDownTime);
    }


    /**
     * Wraps the caller's callback. On finish it forwards the event first, then sets isStart to
     * true, stops the timer and restores the start drawable, so the next press starts a new
     * recording.
     */
    public void setOnCountDownFinish(CountDownTextView.OnCountDownFinish onFinish) {
        this.onCountDownFinish = onFinish;

        this.txtCountdown.setOnCountDownFinish(new CountDownTextView.OnCountDownFinish() {
            @Override
            public void onFinish() {
                if(onCountDownFinish != null) {
                    onCountDownFinish.onFinish();
                }

                isStart = true;
                stopRecordingUI();
                btnStart.setBackground(getContext().getDrawable(R.drawable.play_start_button));
            }
        });
    }

    public void setOnStartClickListener(OnStartClickListener listener) {
        this.startClickListener = listener;
    }

    /**
     * Chooses by the stored countdown time: above 0 returns the countdown view's time, otherwise
     * the count-up time. The value is returned as a string.
     */
    public  String getRecordTime(){
        if (MainApplication.getInstance().getCountDownTime() > 0) {
            return "" + txtCountdown.getTime();
        }
        return "" + this.txtRecordTime.getTime();
    }

    private void closeDashboard() {

        int dashboardHeight = this.dashboard.getMeasuredHeight();

        // Slides the dashboard down by two-thirds of its height. For example, a height of 300 ends
        // at a translation of 200, leaving the top third visible.
        ObjectAnimator animator  = ObjectAnimator.ofFloat(this.dashboard, "translationY", 0f, dashboardHeight * 2f / 3 );
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {

                // Runs closeUI at animation start, so the start button shrinks while the dashboard
                // slides.
                closeUI();
            }

            @Override
            public void onAnimationEnd(Animator animation) {


            }
        });

        animator.start();

        Animation animation = new RotateAnimation(0f, 180f, btnExpand.getPivotX() , btnExpand.getPivotY());
        animation.setDuration(300);
        animation.setRepeatCount(0);
        // fillAfter keeps the expand arrow turned 180 degrees after the animation ends, showing
        // the collapsed state.
        animation.setFillAfter(true);
        this.btnExpand.startAnimation(animation);

    }




    private void expandDashboard() {

        int dashboardHeight = this.dashboard.getMeasuredHeight();

        ObjectAnimator animator  = ObjectAnimator.ofFloat(this.dashboard, "translationY", dashboardHeight * 2f/ 3,  0f);
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {

                expandUI();

                settingButtonAnimation();

            }

            @Override
            public void onAnimationEnd(Animator animation) {


            }
        });

        animator.start();

        // No fillAfter is needed here, because the rotation ends at 0, which is the arrow's
        // resting angle.
        Animation animation = new RotateAnimation(180f, 0f, btnExpand.getPivotX() , btnExpand.getPivotY());
        animation.setDuration(300);
        animation.setRepeatCount(0);
        this.btnExpand.startAnimation(animation);
    }


    private void closeUI() {
        int btnStartHeight = this.btnStart.getMeasuredHeight();

        AnimatorSet set =new AnimatorSet();
        // Moves the start button up by two-thirds of its height and scales it to 60%. For example,
        // a height of 90 gives a translation of -60.
        set.play(ObjectAnimator.ofFloat(btnStart, "translationY", 0f , -btnStartHeight * 2f / 3))
                .with(ObjectAnimator.ofFloat(btnStart, View.SCALE_X, 1f, 0.6f))
                .with(ObjectAnimator.ofFloat(btnStart, View.SCALE_Y, 1f, 0.6f));
        set.setDuration(300);
        set.start();


        // Only while recording, the visible timer is raised by a third of the dashboard height so
        // it stays in the part left visible. The division is integer division, so both 300 and 301
        // give -100.
        if(!isStart) {
            int dashboardHeight = dashboard.getMeasuredHeight();
            if(txtCountdown.getCountDownTime() > 0)
            {
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(ObjectAnimator.ofFloat(txtCountdown, "translationY", 0f, -dashboardHeight/3));
                animatorSet.setDuration(300);
                animatorSet.start();

            }
            else {
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(ObjectAnimator.ofFloat(txtRecordTime, "translationY", 0f, -dashboardHeight/3));
                animatorSet.setDuration(300);
                animatorSet.start();

            }
        }
    }

    private void expandUI() {

        int btnStartHeight = this.btnStart.getMeasuredHeight();

        AnimatorSet set =new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(btnStart, "translationY", -btnStartHeight * 2f/3 ,  0f))
            .with(ObjectAnimator.ofFloat(btnStart, View.SCALE_X, 0.6f, 1f))
            .with(ObjectAnimator.ofFloat(btnStart, View.SCALE_Y, 0.6f, 1f));
        set.setDuration(300);
        set.start();

        // Mirrors closeUI: the start button returns to full size and position, and while recording
        // the active timer drops back from minus a third of the dashboard height to 0.
        if(!isStart) {

            if(txtCountdown.getCountDownTime() > 0) {
                int dashboardHeight = dashboard.getMeasuredHeight();
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(ObjectAnimator.ofFloat(txtCountdown, "translationY",  -dashboardHeight/3, 0));
                animatorSet.setDuration(300);
                animatorSet.start();
            }
            else {
                int dashboardHeight = dashboard.getMeasuredHeight();
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(ObjectAnimator.ofFloat(txtRecordTime, "translationY", -dashboardHeight/3, 0));
                animatorSet.setDuration(300);
                animatorSet.start();
            }
        }
    }

    private void recordingUI() {

        // If the dashboard is collapsed, the timers are raised before they become visible,
        // matching the position closeUI would have given them.
        setTimerGotoTopIfCollapsed();

        startTimers();

        mTxtStart.setText(R.string.in_recording);

        // The timer-settings layout slides 100 px right. The timer shown when the slide ends is
        // picked by the same countdown test that startTimers uses.
        ObjectAnimator animator = ObjectAnimator.ofFloat(layoutTimerSetting, "translationX", 0, 100);
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                      if(txtCountdown.getCountDownTime() > 0) {
                          txtCountdown.setVisibility(View.VISIBLE);
                          txtRecordTime.setVisibility(View.GONE);
                      } else {
                          txtRecordTime.setVisibility(View.VISIBLE);
                          txtCountdown.setVisibility(View.GONE);
                      }

            }
        });
        animator.start();
    }

    /**
     * Starts only one timer, choosing the countdown when its time is above 0.
     */
    private void startTimers() {
        if(txtCountdown.getCountDownTime() > 0) {
            txtCountdown.start();
        } else {
            txtRecordTime.start();
        }
    }

    /**
     * Uses the same test as startTimers to pick which timer to stop.
     */
    private void stopTimers() {
        if(txtCountdown.getCountDownTime() > 0) {
            txtCountdown.stop();
        } else {
            txtRecordTime.stop();
        }
    }

    private void setTimerGotoTopIfCollapsed() {
        if(!isExpand) {
            // Both timers are offset because at this point it is not yet known which one will be
            // made visible.
            int dashboardHeight = dashboard.getMeasuredHeight();
            txtCountdown.setTranslationY(-dashboardHeight/3);
            txtRecordTime.setTranslationY(-dashboardHeight/3);
        }
    }
    /**
     * Stops the timer, restores the start label, and slides the settings layout back from 100 to
     * 0.
     */
    private void stopRecordingUI() {
        stopTimers();

        mTxtStart.setText(R.string.start_record);

        ObjectAnimator animator = ObjectAnimator.ofFloat(layoutTimerSetting, "translationX", 100, 0);
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Both timers are hidden and their vertical offsets cleared at the start of the
                // slide, so the next recording begins from the resting position.
                txtRecordTime.setVisibility(View.INVISIBLE);
                txtCountdown.setVisibility(View.INVISIBLE);

                txtCountdown.setTranslationY(0);
                txtRecordTime.setTranslationY(0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }
        });
        animator.start();
    }

    private void settingButtonAnimation() {

        // One full turn around the button's pivot over one second; it runs on attach and each time
        // the dashboard expands.
        Animation setRotateAnimation = new RotateAnimation(0, 360, btnSetting.getPivotX(), btnSetting.getPivotY());
        setRotateAnimation.setDuration(1000);
        setRotateAnimation.setRepeatCount(0);

        btnSetting.startAnimation(setRotateAnimation);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        settingButtonAnimation();
    }

}
