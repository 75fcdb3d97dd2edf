package com.jalvono.odocut;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * The host's part of the start under Robolectric: on a device ARouter finds its generated route
 * classes by scanning the APK's dex files, which the JVM has none of. ARouter (release mode) also
 * reads the class names from the "SP_AROUTER_CACHE" preferences when the stored version matches the
 * package info, so this seeds that cache from the class path before MainApplication.onCreate runs
 * ARouter.init. ARouter keeps its state in statics that outlive one test: they are reset first.
 */
public class RouterTestApplication extends MainApplication {
    @Override
    public void onCreate() {
        try {
            resetARouter();
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            SharedPreferences sp = getSharedPreferences("SP_AROUTER_CACHE", MODE_PRIVATE);
            sp.edit()
                    .putStringSet("ROUTER_MAP", routeClasses())
                    .putString("LAST_VERSION_NAME", pi.versionName)
                    .putInt("LAST_VERSION_CODE", pi.versionCode)
                    .commit();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        super.onCreate();
    }

    private static void resetARouter() throws Exception {
        setStatic("com.alibaba.android.arouter.launcher.ARouter", "hasInit", false);
        setStatic("com.alibaba.android.arouter.launcher._ARouter", "hasInit", false);
        Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
        clear.setAccessible(true);
        clear.invoke(null);
    }

    private static void setStatic(String cls, String name, Object value) throws Exception {
        Field f = Class.forName(cls).getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    private static Set<String> routeClasses() throws Exception {
        String pkg = "com/alibaba/android/arouter/routes";
        Set<String> names = new HashSet<>();
        Enumeration<URL> urls = RouterTestApplication.class.getClassLoader().getResources(pkg);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("file".equals(url.getProtocol())) {
                for (String f : new File(url.toURI()).list()) {
                    if (f.endsWith(".class")) {
                        names.add(pkg.replace('/', '.') + "." + f.substring(0, f.length() - 6));
                    }
                }
            } else if ("jar".equals(url.getProtocol())) {
                JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                    String n = e.nextElement().getName();
                    if (n.startsWith(pkg + "/") && n.endsWith(".class")) {
                        names.add(n.substring(0, n.length() - 6).replace('/', '.'));
                    }
                }
            }
        }
        return names;
    }
}
