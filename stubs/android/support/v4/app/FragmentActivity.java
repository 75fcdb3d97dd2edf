// Stand-in for support-v4's FragmentActivity: Glide 3 names it, and the real support AARs clash with androidx in aapt (no Jetifier here).
package android.support.v4.app;

/**
 * Glide 3.x has Glide.with(android.support.v4.app.FragmentActivity) and tests
 * `instanceof FragmentActivity` in RequestManagerRetriever.get(Context): javac and the JVM
 * need the class to exist. Never extend it: activities stay androidx AppCompatActivity,
 * which Glide then treats as a plain android.app.Activity.
 */
public class FragmentActivity extends android.app.Activity {
}
