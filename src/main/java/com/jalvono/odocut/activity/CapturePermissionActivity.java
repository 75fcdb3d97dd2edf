/*
 * A title-less activity whose only task is to ask the system for screen-capture permission and
 * pass the answer to the MediaCaptureManager singleton. onCreate launches the system consent
 * screen, and onActivityResult stores the result code and intent in the manager and starts capture
 * only on approval. Both paths finish the activity, so it never stays on screen after one round.
 */
package com.jalvono.odocut.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.view.Window;

import com.jalvono.common.utils.ToastUtil;
import com.jalvono.odocut.R;
import com.jalvono.odocut.capture.MediaCaptureManager;

import org.apache.log4j.Logger;

/**
 * Function: Media projection permission request
 */
public class CapturePermissionActivity extends Activity {
  private Logger Log4j = Logger.getLogger(CapturePermissionActivity.class);
  /**
   * Matched in onActivityResult so only the answer to this request is handled.
   */
  public final static int REQUEST_MEDIA_PROJECTION = 100;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must run before any content is added to the window; no content view is ever set here.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    final MediaProjectionManager mediaProjectionManager =
        (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);

    Log4j.info("start activity for screen mirror permission.");
    try {
      startActivityForResult(
          mediaProjectionManager.createScreenCaptureIntent(), REQUEST_MEDIA_PROJECTION);
    } catch (ActivityNotFoundException e) {
      Log4j.info("get mirror permission failed:" + e.getMessage());
      // Finishes at once when no activity can show the consent screen, since no result will ever
      // arrive.
      this.finish();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REQUEST_MEDIA_PROJECTION) {
      MediaCaptureManager manager = MediaCaptureManager.getInstance();
      // Stored before the check, so the manager holds the latest answer even when the user
      // refuses.
      manager.setPermissionData(resultCode, data);
      if (resultCode == RESULT_OK && data != null) {
        // Reached only with RESULT_OK and a non-null data intent; a cancel comes back as
        // RESULT_CANCELED and takes the toast branch.
        manager.startCapture();
        Log4j.info("get mirror permission successfully");
      } else {
        Log4j.info("get mirror permission failed:" + resultCode);
        ToastUtil.getInstance().showLongToast(R.string.need_mirror_permission);
      }
    }
    this.finish();
  }
}
