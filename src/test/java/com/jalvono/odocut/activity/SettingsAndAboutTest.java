/*
 * Robolectric tests that go from the main screen into settings and check each settings row's
 * intent and analytics event, the help page's error handling, and the about screen's version,
 * document links and customer-service number. Screens are built in chains: openMain runs the
 * shared launch flow, openSettings taps through from it, and start turns each recorded intent into
 * a running activity of the expected class. The @Before step marks the statement agreed,
 * initialises analytics and stamps today's date before any screen opens, so launches go straight
 * to the main screen.
 */
package com.jalvono.odocut.activity;

import static com.jalvono.statement.StatementActivityTest.clickLink;
import static com.jalvono.statement.StatementActivityTest.launch;
import static com.jalvono.statement.StatementActivityTest.nextFromApp;
import static com.jalvono.statement.StatementActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackActivity;
import com.jalvono.common.analytics.UMengManager;
import com.jalvono.odocut.MainApplication;
import com.jalvono.odocut.R;
import com.jalvono.odocut.TestSupport;
import com.jalvono.odocut.js.HelpDocJs;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndAboutTest {
    /**
     * Application singleton shared by the setup and the about test, which reads its clipboard and
     * package manager through it.
     */
    private final MainApplication mApp = MainApplication.getInstance();

    @Before
    public void agreedEarlier() {
        // A later start: the statement was agreed and analytics runs; today's site list is fetched already.
        mApp.setStatementShowed();
        UMengManager.init(mApp);
        mApp.setDailyTimeStamp(new SimpleDateFormat("yyyyMMdd").format(new Date()));
    }

    /**
     * Runs the app's launch flow, then starts the activity the app asked for next, which must be
     * MainActivity.
     */
    private MainActivity openMain() throws Exception {
        launch();
        return start(nextFromApp(), MainActivity.class);
    }

    /**
     * The settings intent is read from the main activity's shadow, not the application's, because
     * the action button starts it from that activity.
     */
    private SettingActivity openSettings() throws Exception {
        MainActivity main = openMain();
        main.findViewById(R.id.btnAction).performClick();
        return start(shadowOf(main).getNextStartedActivity(), SettingActivity.class);
    }

    /**
     * Returns the next intent the settings screen started, or null if none; reading it takes it
     * off the shadow's queue, so each call sees only the intent from its own tap.
     */
    private static Intent click(SettingActivity settings, int id) {
        settings.findViewById(id).performClick();
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void settingsRowsOpenTheirScreensAndSendEvents() throws Exception {
        // Capture begins before settings opens, so the Open_Activity event sent when it opens is
        // among the captured lines.
        List<String> events = TestSupport.captureLog(MobclickAgent.class);
        SettingActivity settings = openSettings();

        // The share row wraps an ACTION_SEND intent in a chooser; its text is share_body followed
        // by a newline.
        Intent chooser = click(settings, R.id.toggleShareMe);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(settings.getString(R.string.share_body) + "\n", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(settings.getString(R.string.share_subject), share.getStringExtra(Intent.EXTRA_SUBJECT));

        Intent rate = click(settings, R.id.toggleRateMe);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("market://details?id=com.jalvono.odocut"), rate.getData());

        // Feedback is started through the app rather than the settings activity, so its intent is
        // read with nextFromApp instead of click.
        settings.findViewById(R.id.toggleFeedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), nextFromApp().getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), click(settings, R.id.toggleAbout).getComponent().getClassName());
        // start fails unless the help row's intent targets HelpActivity.
        start(click(settings, R.id.toggleHelp), HelpActivity.class);

        // Expected events in tap order, each becoming a line such as event Open_Settings
        // {item=Share me}; only the last six captured lines are compared, so anything logged
        // earlier is ignored.
        String[] rows = {"Open_Activity", "Share me", "Rate me", "Feedback", "About", "Help"};
        for (int i = 0; i < rows.length; i++) {
            rows[i] = "event Open_Settings {item=" + rows[i] + "}";
        }
        assertEquals(Arrays.asList(rows), events.subList(events.size() - rows.length, events.size()));
    }

    @Test
    public void helpLinkOpensHelpPageWithErrorPageOnNetworkFailure() throws Exception {
        // The main page's web view exposes a helpDoc JavaScript object; calling its open with help
        // acts as the page's own link would.
        WebView start = openMain().findViewById(R.id.webView);
        ((HelpDocJs) shadowOf(start).getJavascriptInterface("helpDoc")).open("help");
        HelpActivity help = start(nextFromApp(), HelpActivity.class);
        WebView web = help.findViewById(R.id.webView);
        assertEquals("http://dialer.example/odocut/help_cn.html", shadowOf(web).getLastLoadedUrl());

        // A failed image or script leaves the page; a failed page shows the error page.
        shadowOf(web).getWebViewClient().onReceivedError(web, TestSupport.request(false), null);
        assertNull(shadowOf(web).getLastLoadDataWithBaseURL());
        shadowOf(web).getWebViewClient().onReceivedError(web, TestSupport.request(true), null);
        // The error page is loaded as HTML data, and both network messages must appear in it.
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains(help.getString(R.string.network_problem)));
        assertTrue(page.contains(help.getString(R.string.check_network_problem)));
    }

    @Test
    public void aboutShowsVersionAndLinks() throws Exception {
        AboutActivity about = start(click(openSettings(), R.id.toggleAbout), AboutActivity.class);
        // Version text is the app name, one space and the version name.
        assertEquals(about.getString(R.string.app_name) + " 1.0.3",
                ((TextView) about.findViewById(R.id.txtAppVersion)).getText().toString());
        // Passes when the update-check button is either hidden or gone, since only VISIBLE is
        // excluded.
        assertNotEquals(View.VISIBLE, about.findViewById(R.id.btnCheck).getVisibility());

        // clickLink taps the span whose text matches the given string, so each link's text must
        // equal its string resource.
        clickLink(about.findViewById(R.id.txtEula), about.getString(R.string.end_user_license_agreement));
        assertEquals(TermsActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        clickLink(about.findViewById(R.id.txtPrivacy), about.getString(R.string.end_user_privacy));
        assertEquals(PrivacyActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());

        // Without QQ the number is still copied.
        shadowOf(mApp).checkActivities(true);
        TextView qq = about.findViewById(R.id.txtQQ);
        clickLink(qq, "123456789");
        ClipboardManager cm = (ClipboardManager) mApp.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("123456789", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertNull(shadowOf(about).getNextStartedActivity());

        // Emptied so the next check proves the second tap copies again.
        cm.clearPrimaryClip();
        // The same chat intent the about screen builds is registered below, so activity checking
        // now lets it start.
        Intent qqChat = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "qq";
        info.activityInfo.name = "qq.Chat";
        shadowOf(mApp.getPackageManager()).addResolveInfoForIntent(qqChat, info);
        clickLink(qq, "123456789");
        assertEquals("123456789", cm.getPrimaryClip().getItemAt(0).getText().toString());
        Intent opened = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("mqqwpa", opened.getData().getScheme());
        // The toast confirms the copy after the chat app opens.
        assertEquals(about.getString(R.string.customer_service_number_copied), ShadowToast.getTextOfLatestToast());
    }
}
