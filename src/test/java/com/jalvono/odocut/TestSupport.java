package com.jalvono.odocut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebResourceRequest;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Helpers shared by the tests.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /** Thrown instead of ending the JVM when the app calls System.exit. */
    public static class ExitCalled extends SecurityException {
        public final int status;

        ExitCalled(int status) {
            this.status = status;
        }
    }

    /** Runs the action and asserts that it ends the app with System.exit(0). */
    public static void assertExits(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitCalled(status);
            }
        });
        try {
            action.run();
            fail("the app did not exit");
        } catch (ExitCalled e) {
            assertEquals(0, e.status);
        } finally {
            System.setSecurityManager(previous);
        }
    }

    /** Collects what one log4j logger writes, e.g. the analytics events of MobclickAgent. */
    public static List<String> captureLog(Class<?> cls) {
        final List<String> lines = new ArrayList<>();
        Logger.getLogger(cls).addAppender(new AppenderSkeleton() {
            @Override
            protected void append(LoggingEvent event) {
                synchronized (lines) {
                    lines.add(event.getRenderedMessage());
                }
            }

            @Override
            public void close() {
            }

            @Override
            public boolean requiresLayout() {
                return false;
            }
        });
        return lines;
    }

    public static void idleMain() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits up to 10 s for work on the app's background threads, running the main looper meanwhile. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            idleMain();
            Thread.sleep(20);
        }
    }

    /** A WebView request for the page itself (main frame) or for one of its images or scripts. */
    public static WebResourceRequest request(boolean mainFrame) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> "isForMainFrame".equals(method.getName()) ? mainFrame : null);
    }

    /** Clears a process-wide singleton so the next getInstance() builds it anew, as a new start does. */
    public static void resetSingleton(Class<?> cls) throws Exception {
        Field field = cls.getDeclaredField("sInstance");
        field.setAccessible(true);
        field.set(null, null);
    }
}
