/*
 * Adapts a list of PanelItem objects to grid cells, each cell being one button that shows the
 * item's text and top image and passes clicks to the item together with the hosting Activity. The
 * list given to the constructor is kept by reference and read directly on each count and item
 * lookup.
 */
package com.jalvono.odocut.viewcontrols.menupanel;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.jalvono.odocut.R;

import java.util.ArrayList;

public class PanelGridViewAdapter extends BaseAdapter {
    private Activity mContext;
    private DisplayMetrics mDisplayMetrics;
    private LayoutInflater mInflater;
    private ArrayList<PanelItem> mGridItemList = new ArrayList<>();

    public PanelGridViewAdapter(Activity context, ArrayList<PanelItem> gridItemList) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mGridItemList = gridItemList;
    }

    @Override
    public int getCount() {
        return mGridItemList.size();
    }

    @Override
    public Object getItem(int i) {
        return mGridItemList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions double as ids, so an id changes when items are inserted or removed before it.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        final PanelItem panelItem = (PanelItem) getItem(i);
        ViewHolder holder = null;
        // A recycled cell reuses the button stored in its tag; a new cell is inflated without a
        // parent and given a holder.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_panel, null);
            holder = new ViewHolder();

            holder.btnView = view.findViewById(R.id.btnPanel);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.btnView.setText(panelItem.getTextResId());
        holder.btnView.setCompoundDrawablesWithIntrinsicBounds(
                0, panelItem.getDrawableTopImageResId(), 0, 0);

        // The listener is replaced on every bind so that a recycled button calls the item now at
        // this position, not the item it showed before.
        holder.btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                panelItem.onClick(mContext);
            }
        });

        return view;
    }

    private class ViewHolder {
        public Button btnView;
    }
}
