// Stand-in for the Alibaba feedback SDK's feedback screen: says the feedback service is not available in this build.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class FeedbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText("The feedback service is not available in this build.");
        setContentView(textView);
    }
}
