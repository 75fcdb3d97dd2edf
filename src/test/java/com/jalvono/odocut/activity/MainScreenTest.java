/*
 * Drives the main screen under Robolectric, starting from the statement screen, and checks the
 * site drawer, the address bar, web error handling, custom views built both in code and from a
 * layout, and ScheduleManager's daily and weekly runs. The start helper goes through
 * StatementActivity so MainActivity receives the intent that the statement screen forwards.
 * Network tests point the HTTP proxy properties at a MockWebServer, and tearDown clears them and
 * shuts the server down. ScheduleManager is reached through getInstance, so tests read its
 * executor and task lists by reflection, drain its thread before asserting, and clear the lists
 * they fill.
 */
package com.jalvono.odocut.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebResourceError;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.jalvono.common.BaseApplication;
import com.jalvono.odocut.Constants;
import com.jalvono.odocut.MainApplication;
import com.jalvono.odocut.R;
import com.jalvono.odocut.TestSupport;
import com.jalvono.odocut.schedule.ScheduleManager;
import com.jalvono.odocut.viewcontrols.MediaWebsiteList;
import com.jalvono.odocut.viewcontrols.RecordDashBoard;
import com.jalvono.odocut.viewcontrols.SearchEditText;
import com.jalvono.statement.activity.StatementActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Set only by the daily refresh test; null in the others.
     */
    private MockWebServer mServer;

    @Before
    public void setUp() {
        // The site list counts as fetched today, so only the daily-refresh test goes to the network.
        MainApplication.getInstance().setDailyTimeStamp(new SimpleDateFormat("yyyyMMdd").format(new Date()));
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (mServer != null) {
            mServer.shutdown();
        }
    }

    /** Agrees to the statement, then opens the screen the launcher forwards to. */
    private static MainActivity start() {
        // The statement counts as accepted, so building StatementActivity starts the next screen
        // at once.
        BaseApplication.getInstance().setStatementShowed();
        Robolectric.buildActivity(StatementActivity.class).setup();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TestSupport.idleMain();
        return activity;
    }

    /** The drawer as "Section: site, site" lines. */
    private static List<String> drawer(MainActivity activity) {
        List<String> lines = new ArrayList<>();
        ViewGroup sections = activity.findViewById(R.id.reViewSerialWebSites);
        for (int i = 0; i < sections.getChildCount(); i++) {
            View section = sections.getChildAt(i);
            // Each section becomes its title, a colon, then each site name after a space, e.g.
            // "Music: A B".
            StringBuilder line = new StringBuilder(((TextView) section.findViewById(R.id.txtTitle)).getText() + ":");
            ViewGroup sites = section.findViewById(R.id.reViewWebSites);
            for (int j = 0; j < sites.getChildCount(); j++) {
                line.append(' ').append(((TextView) sites.getChildAt(j).findViewById(R.id.txtName)).getText());
            }
            lines.add(line.toString());
        }
        return lines;
    }

    private static View site(MainActivity activity, String name) {
        ArrayList<View> found = new ArrayList<>();
        // Matches views whose text contains the name, ignoring case, and returns the parent of the
        // first match; with no match, get(0) throws.
        activity.findViewById(R.id.reViewSerialWebSites).findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        return (View) found.get(0).getParent();
    }

    private static String lastUrl(MainActivity activity) {
        // Only loadUrl calls count here, not loadDataWithBaseURL.
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void drawerListsEnabledSitesAndOpensTheChosenOne() {
        MainActivity activity = start();
        DrawerLayout drawerLayout = activity.findViewById(R.id.drawerLayout);
        assertTrue(drawerLayout.isDrawerOpen(GravityCompat.START));
        assertEquals(List.of("Video: Bilibili YouTube", "Music: 网易云音乐 酷我音乐 QQ音乐"), drawer(activity));

        site(activity, "YouTube").findViewById(R.id.imgWebsite).performClick();
        // 50 steps of 20 ms give one second of main-looper time; computeScroll advances the slide
        // that drawing would otherwise drive.
        for (int i = 0; i < 50; i++) { // frames: the host does not draw, which drives the slide
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawerLayout.computeScroll();
        }
        assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));
        assertEquals("https://m.youtube.com/", lastUrl(activity));

        // The name label opens its site as the icon does.
        site(activity, "酷我音乐").findViewById(R.id.txtName).performClick();
        assertEquals("http://www.kuwo.cn/", lastUrl(activity));
    }

    @Test
    public void addressBarLoadsUrlsAndSearchesWords() {
        MainActivity activity = start();
        EditText field = activity.findViewById(R.id.txtEditBrowser);
        String[][] cases = {
                {"example.com/a", "https://example.com/a"},
                {"http://example.org", "http://example.org"},
                {"https://example.net", "https://example.net"},
                {"cats", "https://www.baidu.com/s?word=cats"},
                {"", "https://www.baidu.com/s?word=cats"},
        };
        for (String[] c : cases) {
            field.setText(c[0]);
            field.onEditorAction(EditorInfo.IME_ACTION_GO);
            // The input doubles as the assertion message, so a failure names the case.
            assertEquals(c[0], c[1], lastUrl(activity));
        }

        // A page that cannot be reached shows the error page; an image of it that cannot does not.
        WebView web = activity.findViewById(R.id.webView);
        WebResourceError lookup = new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            @Override
            public CharSequence getDescription() {
                return "";
            }
        };
        // The page the screen itself loaded as data, used as the baseline.
        String start = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // A non-main-frame request leaves the loaded data unchanged.
        shadowOf(web).getWebViewClient().onReceivedError(web, TestSupport.request(false), lookup);
        assertEquals(start, shadowOf(web).getLastLoadDataWithBaseURL().data);
        shadowOf(web).getWebViewClient().onReceivedError(web, TestSupport.request(true), lookup);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(activity.getString(R.string.network_problem)));
    }

    @Test
    public void viewsWorkWhenBuiltInCodeOrFromALayout() {
        MainActivity activity = start();
        SearchEditText field = new SearchEditText(activity);
        field.setText(" music.example ");
        // Surrounding spaces are trimmed.
        assertEquals("music.example", field.getText());
        MediaWebsiteList list = new MediaWebsiteList(activity, Robolectric.buildAttributeSet().build());
        list.setData("Study", new ArrayList<>());
        assertEquals("Study", ((TextView) list.findViewById(R.id.txtTitle)).getText().toString());
        RecordDashBoard board = new RecordDashBoard(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(board);
        // Attachment to the window shows that the code-built board survives being added to the
        // view tree.
        assertTrue(board.isAttachedToWindow());
    }

    private static Object scheduler(String field) throws Exception {
        Field f = ScheduleManager.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(ScheduleManager.getInstance());
    }

    /** Waits until ScheduleManager's thread has run what was given to it before. */
    private static void drainScheduler() throws Exception {
        ((ExecutorService) scheduler("mExecutor")).submit(() -> { }).get();
    }

    @Test
    public void dailyRefreshStoresAChangedSiteListOnceADay() throws Exception {
        ((List<?>) scheduler("mDailyTasks")).clear();
        // NetRequestUtil's task runs at once on the scheduler thread, so draining it finishes the fetch.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        mServer = new MockWebServer();
        mServer.start();
        System.setProperty("http.proxyHost", mServer.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(mServer.getPort()));
        MainApplication app = MainApplication.getInstance();
        // The empty stamp makes the first start's refresh due.
        app.setDailyTimeStamp("");

        // First start of the day: the list equals the built-in one, so nothing is stored.
        mServer.enqueue(new MockResponse().setBody(Constants.WEBSITE_CONTENT));
        start();
        drainScheduler();
        // The absolute URL in the request line shows the request came through the proxy.
        assertEquals("GET http://sites.example/websites_cn.txt HTTP/1.1", mServer.takeRequest().getRequestLine());
        // The fetched text equals the built-in list, so no preference key is written.
        assertFalse(app.getSharedPreferences("application_prefs", Context.MODE_PRIVATE).contains("pref_video_website"));

        // Another run the same day fetches nothing.
        ScheduleManager.getInstance().doSchedule();
        drainScheduler();
        // The stamp now holds today, so the scheduler sends nothing.
        assertEquals(1, mServer.getRequestCount());

        // Next day: a changed list is stored, and the next start shows it.
        String changed = "{\"version\":2,\"website\":[{\"name\":\"Kuwo\",\"url\":\"http://kuwo.example/\","
                + "\"category\":\"music\",\"enable\":\"true\"},{\"name\":\"Course\",\"url\":\"https://course.example/\","
                + "\"category\":\"study\",\"enable\":\"true\"},{\"name\":\"Off\",\"url\":\"https://off.example/\","
                + "\"category\":\"study\",\"enable\":\"false\"}]}";
        // A past day in yyyyMMdd form makes the refresh due again.
        app.setDailyTimeStamp("20000101");
        mServer.enqueue(new MockResponse().setBody(changed));
        ScheduleManager.getInstance().doSchedule();
        drainScheduler();
        assertEquals(2, mServer.getRequestCount());
        // The stored text equals the response body as received.
        assertEquals(changed, app.getWebsiteConfigString());

        MainActivity next = start();
        drainScheduler();
        assertEquals(2, mServer.getRequestCount());
        // Only enabled sites appear, grouped by category: "Off" is left out, and no Video section
        // remains.
        assertEquals(List.of("Music: Kuwo", "Study: Course"), drawer(next));
    }

    @Test
    public void weeklyTasksRunOnceAWeekHoweverOftenChecked() throws Exception {
        MainApplication app = MainApplication.getInstance();
        // One day is 86,400,000 ms.
        long day = 24 * 60 * 60 * 1000L;
        long sixDaysAgo = System.currentTimeMillis() - 6 * day;
        app.setWeeklyTimeStamp(sixDaysAgo);
        int[] runs = {0};
        ScheduleManager.getInstance().addWeekly(() -> runs[0]++);
        try {
            ScheduleManager.getInstance().doSchedule();
            drainScheduler();
            assertEquals(0, runs[0]);
            // Six days is not yet a week, so nothing runs and the stamp is not touched.
            assertEquals(sixDaysAgo, app.getWeeklyTimeStamp());

            app.setWeeklyTimeStamp(System.currentTimeMillis() - 7 * day);
            ScheduleManager.getInstance().doSchedule();
            ScheduleManager.getInstance().doSchedule();
            drainScheduler();
            // Two checks after seven days run the task once, so the first run must move the stamp
            // forward.
            assertEquals(1, runs[0]);
        } finally {
            ((List<?>) scheduler("mWeekTasks")).clear();
        }
    }
}
