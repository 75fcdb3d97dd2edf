// Stand-in for support-v4's Fragment: arouter-compiler and arouter-api name it, and the real support AARs clash with androidx in aapt (no Jetifier here).
package android.support.v4.app;

/**
 * arouter-compiler 1.5.2 looks up android.support.v4.app.Fragment and fails (NPE) if absent;
 * _ARouter tests `instanceof android.support.v4.app.Fragment` to call setArguments.
 * A @Route fragment must extend this (not androidx Fragment directly) to get its arguments.
 */
public class Fragment extends androidx.fragment.app.Fragment {
}
