// Stand-in for support-v4's ActivityCompat: arouter-api 1.5.2 calls it, and the real support AARs clash with androidx in aapt (no Jetifier here).
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Passes the calls arouter-api makes on to androidx. */
public final class ActivityCompat {
    private ActivityCompat() {}

    public static void startActivity(Context context, Intent intent, Bundle options) {
        androidx.core.content.ContextCompat.startActivity(context, intent, options);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, options);
    }
}
