/*
 * Checks the ad setup under Robolectric: which handler ADFactory builds for each channel string,
 * the order of splash listener events, and the once-a-day channel fetch that AdvChannelManager
 * stores for the next start. A new start is simulated by clearing ExternalADManager's singleton,
 * initialising it again and reading its private handler field by reflection. Network work goes
 * through the HTTP proxy system properties, pointed at a MockWebServer. tearDown undoes the proxy
 * and the singleton so that no test sees another's state.
 */
package com.jalvono.adv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jalvono.adv.adview.AdViewADHandler;
import com.jalvono.adv.external.ADFactory;
import com.jalvono.adv.external.AdvChannelManager;
import com.jalvono.adv.external.ExternalADManager;
import com.jalvono.adv.external.InterstitialADShower;
import com.jalvono.adv.external.SplashADListener;
import com.jalvono.adv.mimo.MimoADHandler;
import com.jalvono.adv.netease.NetEaseADHandler;
import com.jalvono.adv.retrofit.RetrofitAdvServiceImpl;
import com.jalvono.common.BaseApplication;
import com.jalvono.odocut.MainApplication;
import com.jalvono.odocut.TestSupport;
import com.jalvono.odocut.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import retrofit2.Retrofit;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Used to store and read the ad channel and the fetch timestamp that the tests set.
     */
    private final BaseApplication mApp = BaseApplication.getInstance();

    @After
    public void tearDown() throws Exception {
        // Without these, later requests in the same JVM would still be sent to a server that has
        // already shut down.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        TestSupport.resetSingleton(ExternalADManager.class);
    }

    /** A new start: the manager picks its handler from the stored channel. */
    private static Object restartAds() throws Exception {
        TestSupport.resetSingleton(ExternalADManager.class);
        ExternalADManager.getInstance().init(MainApplication.getInstance());
        // A private field of the freshly built manager, so the assertions see the handler this
        // start chose.
        return field(ExternalADManager.getInstance(), "mADHandler");
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField only searches the owner's own class, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void factoryChoosesHandlerByChannelAndMimoUntilOneIsStored() throws Exception {
        assertTrue(ADFactory.createADHandler("mimo") instanceof MimoADHandler);
        assertTrue(ADFactory.createADHandler("youdao") instanceof NetEaseADHandler);
        assertTrue(ADFactory.createADHandler("adview") instanceof AdViewADHandler);
        // Any unknown string, the empty one included, falls back to AdViewADHandler, while the
        // no-argument form gives MimoADHandler.
        assertTrue(ADFactory.createADHandler("other") instanceof AdViewADHandler);
        assertTrue(ADFactory.createADHandler("") instanceof AdViewADHandler);
        assertTrue(ADFactory.createADHandler() instanceof MimoADHandler);

        // No channel has been stored yet, so the default "mimo" is read and a new start picks
        // MimoADHandler.
        assertEquals("mimo", mApp.getAdvChannel());
        assertTrue(restartAds() instanceof MimoADHandler);
    }

    @Test
    public void youdaoSplashReportsItsEventsUpToItsDismissal() throws Exception {
        mApp.setAdvChannel("youdao");
        restartAds();
        List<String> events = new ArrayList<>();
        // The dynamic proxy records the name of each listener method in the order it is called.
        SplashADListener listener = (SplashADListener) Proxy.newProxyInstance(SplashADListener.class.getClassLoader(),
                new Class<?>[]{SplashADListener.class}, (proxy, method, args) -> events.add(method.getName()));
        ExternalADManager.getInstance().loadSplashAD(Robolectric.buildActivity(Activity.class).setup().get(),
                null, null, null, 0, listener);
        TestSupport.idleMain();
        // The handler shows the splash as a dialog, so dismissing the latest dialog is what
        // produces onADDismissed.
        ShadowDialog.getLatestDialog().dismiss();
        TestSupport.idleMain();
        assertEquals(List.of("onADExposure", "onADPresent", "onADDismissed"), events);
    }

    @Test
    public void channelFetchedOnceADayIsUsedAtNextStart() throws Exception {
        // Registered before any request, so the log line of the failed fetch further down is
        // caught.
        List<String> log = TestSupport.captureLog(RetrofitAdvServiceImpl.class);
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"channel\":\"youdao\"}"));
        server.start();
        // The app's own start-up fetch (no proxy yet) must be over before the proxy points here.
        Dispatcher calls = ((OkHttpClient) ((Retrofit) field(Proxy.getInvocationHandler(
                field(RetrofitAdvServiceImpl.getInstance(), "mAdvService")), "this$0")).callFactory()).dispatcher();
        TestSupport.await(() -> calls.runningCallsCount() == 0);
        try {
            // With these properties set, plain http requests go to the mock server, so the request
            // line carries the absolute URL.
            System.setProperty("http.proxyHost", server.getHostName());
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));

            // An empty timestamp counts as not fetched today, so getChannelSettings sends a
            // request.
            mApp.setUpdateChannelTimeStamp("");
            AdvChannelManager.getInstance().getChannelSettings();
            TestSupport.await(() -> "youdao".equals(mApp.getAdvChannel()));
            assertTrue(server.takeRequest().getRequestLine()
                    .startsWith("GET http://app-host.example/adv/channel.json "));

            // The same day: no new call (one would wait on the empty queue). The next day's
            // failed answer changes nothing.
            List<Call> before = calls.runningCalls();
            AdvChannelManager.getInstance().getChannelSettings();
            // Passes only if no running call is new and nothing is queued, which shows that no
            // second request was started.
            assertTrue(before.containsAll(calls.runningCalls()) && calls.queuedCalls().isEmpty());
            server.enqueue(new MockResponse().setResponseCode(500));
            mApp.setUpdateChannelTimeStamp("");
            AdvChannelManager.getInstance().getChannelSettings();
            TestSupport.await(() -> log.contains("get ad channel failed, http code: 500"));
            // Two requests in all: the first day's and the failed one. The stored channel survives
            // the 500.
            assertEquals(2, server.getRequestCount());
            assertEquals("youdao", mApp.getAdvChannel());
        } finally {
            server.shutdown();
        }

        // The next start uses the stored channel, and the main screen preloads an interstitial.
        assertTrue(restartAds() instanceof NetEaseADHandler);
        // Today's site-list refresh counts as done, so the main screen sends no request.
        MainApplication.getInstance().setDailyTimeStamp(new SimpleDateFormat("yyyyMMdd").format(new Date()));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idleMain();
        // The interstitial shower is read from the activity's private field after the posted work
        // has run.
        assertTrue(((InterstitialADShower) field(activity, "mADShower")).isLoaded());
    }
}
