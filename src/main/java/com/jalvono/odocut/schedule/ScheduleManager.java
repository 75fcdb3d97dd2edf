/*
 * Runs registered tasks at most once per calendar day, once per calendar month and once per
 * rolling week, by comparing stamps kept in MainApplication with the current time. Tasks go into
 * three lists. Each doSchedule call submits one job to a single-thread executor. That job checks
 * the daily, then the monthly, then the weekly condition, and runs the matching list in order of
 * registration on the executor thread.
 */
package com.jalvono.odocut.schedule;

import com.jalvono.odocut.MainApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ScheduleManager {

    /**
     * Eagerly created singleton shared by every caller of getInstance.
     */
    private static final ScheduleManager sInstance = new ScheduleManager();

    private ArrayList<IScheduleTask> mDailyTasks = new ArrayList<IScheduleTask>();
    private ArrayList<IScheduleTask> mWeekTasks = new ArrayList<IScheduleTask>();
    private ArrayList<IScheduleTask> mMonthTasks = new ArrayList<IScheduleTask>();

    /**
     * One worker thread, so passes submitted by repeated doSchedule calls run one after another
     * and never overlap.
     */
    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public static ScheduleManager getInstance() {
        return sInstance;
    }

    public void addDaily(IScheduleTask task) {
        mDailyTasks.add(task);
    }

    public void addWeekly(IScheduleTask task) {
        mWeekTasks.add(task);
    }

    public void addMonthly(IScheduleTask task) {
        mMonthTasks.add(task);
    }

    public void doSchedule() {
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // Each check also writes its stored stamp, so a second pass in the same period
                // finds nothing due.
                if (isNeedDailyUpdate()) {
                    for (IScheduleTask task : mDailyTasks) {
                        task.process();
                    }
                }

                if (isNeedMonthlyUpdate()) {
                    for (IScheduleTask task : mMonthTasks) {
                        task.process();
                    }
                }

                if (isNeedWeeklyUpdate()) {
                    for (IScheduleTask task : mWeekTasks) {
                        task.process();
                    }
                }
            }
        });
    }

    /**
     * Compares the stored day stamp with today's yyyyMMdd string. Any difference, earlier or later
     * (such as after a clock change), counts as due. Today's stamp is stored whether or not the
     * update is due.
     */
    private boolean isNeedDailyUpdate() {

        boolean ret = false;

        String dailyTimeStamp = MainApplication.getInstance().getDailyTimeStamp();
        String currentTimeStamp = getCurrentTimeStamp("yyyyMMdd");

        MainApplication.getInstance().setDailyTimeStamp(currentTimeStamp);
        if (!dailyTimeStamp.equalsIgnoreCase(currentTimeStamp)) {
            ret = true;
        }

        return ret;
    }

    /**
     * Same scheme as the daily check but with a yyyyMM stamp, so the first pass in each new
     * calendar month returns true.
     */
    private boolean isNeedMonthlyUpdate() {

        boolean ret = false;

        String monthlyTimeStamp = MainApplication.getInstance().getMonthlyTimeStamp();
        String currentTimeStamp = getCurrentTimeStamp("yyyyMM");

        MainApplication.getInstance().setMonthlyTimeStamp(currentTimeStamp);
        if (!monthlyTimeStamp.equalsIgnoreCase(currentTimeStamp)) {
            ret = true;
        }

        return ret;
    }

    /**
     * True once at least one week has passed since the stored milliseconds; the stamp is reset to
     * now only when the update is due.
     */
    private boolean isNeedWeeklyUpdate() {

        long weeklyTimeStamp = MainApplication.getInstance().getWeeklyTimeStamp();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(weeklyTimeStamp);

        calendar.add(Calendar.WEEK_OF_YEAR, 1);

        // Both sides are cut to whole seconds before comparing. A stored stamp of 0 lies far more
        // than a week in the past, so it is due at once.
        boolean ret = (System.currentTimeMillis() / 1000) >= (calendar.getTimeInMillis() / 1000);
        if (ret) {
            MainApplication.getInstance().setWeeklyTimeStamp(System.currentTimeMillis());
        }
        return ret;
    }

    /**
     * SimpleDateFormat built from a pattern alone uses the device's default time zone, so day and
     * month boundaries follow local time.
     */
    private String getCurrentTimeStamp(String formatterStr) {
        SimpleDateFormat formatter = new SimpleDateFormat(formatterStr);
        return formatter.format(new Date(System.currentTimeMillis()));
    }
}
