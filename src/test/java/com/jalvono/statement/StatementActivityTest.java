/*
 * Tests the statement screen the app opens at launch, driving it under Robolectric the way the
 * launcher and the user would. Analytics events are expected to stay unsent until the user agrees.
 * Agreeing asks for the audio and storage permissions, and the main screen opens whatever the
 * answer; a later launch then skips straight to it. The links in the statement text open the terms
 * and privacy web pages, and the exit button ends the app. Because Robolectric only records
 * started intents, the static helpers fetch each recorded intent and build the next activity by
 * hand.
 */
package com.jalvono.statement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalvono.common.analytics.UMengManager;
import com.jalvono.odocut.Constants;
import com.jalvono.odocut.TestSupport;
import com.jalvono.odocut.activity.MainActivity;
import com.jalvono.odocut.activity.PrivacyActivity;
import com.jalvono.odocut.activity.TermsActivity;
import com.jalvono.statement.activity.StatementActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatementActivityTest {

    /** Starts the manifest's launcher activity as the launcher does. */
    public static Activity launch() throws Exception {
        // Asks the package manager for the launcher intent and builds the class its component
        // names, taking it through create, start and resume with setup(). A manifest without a
        // launcher activity makes launch null and this throws.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
    }

    /** Builds the activity the intent names, asserting it is the expected one. */
    public static <T extends Activity> T start(Intent intent, Class<T> cls) {
        // Robolectric does not act on startActivity, so the test builds the target itself, after
        // checking the intent names it.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    public static Intent nextFromApp() {
        // Each call removes one recorded start and returns its intent, or null when none is left.
        // Starts made by the activities are read here through the application's shadow.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps the link covering the text, as LinkMovementMethod does. */
    public static void clickLink(TextView view, String text) {
        Spanned spanned = (Spanned) view.getText();
        // Only the first occurrence of the text is used. Exactly one ClickableSpan must overlap
        // it, with the same start and end, so a span that covers more or less fails. onClick is
        // then called directly instead of simulating a touch.
        int start = spanned.toString().indexOf(text);
        assertTrue(text, start >= 0);
        ClickableSpan[] spans = spanned.getSpans(start, start + text.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        assertEquals(start, spanned.getSpanStart(spans[0]));
        assertEquals(start + text.length(), spanned.getSpanEnd(spans[0]));
        spans[0].onClick(view);
    }

    @Before
    public void analyticsNotStarted() throws Exception {
        // A static of the UMeng stand-in, kept from earlier tests in this JVM.
        Field f = UMConfigure.class.getDeclaredField("sInitialized");
        f.setAccessible(true);
        f.set(null, false);
    }

    @Test
    public void agreeOnceThenLaterStartsGoStraightToMain() throws Exception {
        // events collects what MobclickAgent logs. The probe sent before agreeing must leave it
        // empty, and the one sent after must appear as "event probe".
        List<String> events = TestSupport.captureLog(MobclickAgent.class);
        Activity statement = launch();
        assertTrue(statement instanceof StatementActivity);
        assertNull(nextFromApp());
        UMengManager.sendEvent("probe");
        assertEquals(Collections.emptyList(), events);

        // Back does not dismiss the statement: the user has to agree or exit.
        statement.onBackPressed();
        assertFalse(statement.isFinishing());

        statement.findViewById(R.id.btnAgree).performClick();
        UMengManager.sendEvent("probe");
        assertEquals(Arrays.asList("event probe"), events);
        ShadowActivity.PermissionsRequest request = shadowOf(statement).getLastRequestedPermission();
        // Compared as sets, so the order of the requested permissions does not matter.
        assertEquals(new HashSet<>(Arrays.asList(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)), new HashSet<>(Arrays.asList(request.requestedPermissions)));
        // So far only the system's permission dialog (no component) is started.
        assertNull(nextFromApp().getComponent());
        // Nothing besides the permission dialog has been started, so main waits for the permission
        // answer.
        assertNull(nextFromApp());

        // Denied: the main screen opens all the same.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        statement.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        assertEquals(MainActivity.class.getName(), nextFromApp().getComponent().getClassName());
        assertTrue(statement.isFinishing());

        // The agreement is kept across launches within the test, so the new statement instance
        // finishes itself at once and starts main.
        Activity again = launch();
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), nextFromApp().getComponent().getClassName());
    }

    @Test
    public void linksOpenTermsAndPrivacyPages() throws Exception {
        Activity statement = launch();
        TextView text = statement.findViewById(R.id.txtStatement);

        // Clicking the terms text must start TermsActivity, whose web view then loads
        // Constants.WEB_TERMS.
        clickLink(text, statement.getString(R.string.odocut_term));
        WebView web = start(nextFromApp(), TermsActivity.class).findViewById(R.id.webView);
        assertEquals(Constants.WEB_TERMS, shadowOf(web).getLastLoadedUrl());

        clickLink(text, statement.getString(R.string.odocut_privacy_guide));
        web = start(nextFromApp(), PrivacyActivity.class).findViewById(R.id.webView);
        assertEquals(Constants.WEB_PRIVACY, shadowOf(web).getLastLoadedUrl());
        // Following the links opens other pages but leaves the statement screen in place.
        assertFalse(statement.isFinishing());
    }

    @Test
    public void exitEndsTheApp() throws Exception {
        final Activity statement = launch();
        // Clicking exit must end the app, as TestSupport.assertExits checks.
        TestSupport.assertExits(() -> statement.findViewById(R.id.btnExit).performClick());
    }
}
