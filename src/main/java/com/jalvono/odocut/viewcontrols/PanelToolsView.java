/*
 * Inflates the panel tool layout into this LinearLayout as its children; only an XML-inflation
 * constructor with attributes is provided.
 */
package com.jalvono.odocut.viewcontrols;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.jalvono.odocut.R;

public class PanelToolsView extends LinearLayout {
    private Context mContext;

    public PanelToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;

        LayoutInflater.from(context).inflate(R.layout.layout_panel_tool, this);
    }
}
