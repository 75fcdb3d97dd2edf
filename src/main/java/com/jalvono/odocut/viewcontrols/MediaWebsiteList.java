/*
 * Shows a category title above a three-column grid of websites. The caller passes a title and a
 * list to setData, and the inner adapter drops disabled entries from that list and redraws the
 * grid. Each cell shows a site's large image and its name with a small icon. Tapping either one
 * posts a ChooseWebsiteEvent carrying that site's URL on the default EventBus, so whoever
 * subscribes decides what to open. Every constructor runs the same init, which inflates the layout
 * and wires the grid to the adapter.
 */
package com.jalvono.odocut.viewcontrols;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvono.odocut.Events;
import com.jalvono.odocut.R;
import com.jalvono.odocut.videosites.MediaWebsite;

import java.util.ArrayList;
import java.util.function.Predicate;

import org.greenrobot.eventbus.EventBus;

public class MediaWebsiteList extends LinearLayout {
    private RecyclerView recyclerView;
    private TextView txtCategory;
    private WebsiteAdapter adapter;

    public MediaWebsiteList(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Passing this as root with attachToRoot true adds the inflated children to this layout
        // and returns this layout itself, so the lookups below search those children.
        View view  = LayoutInflater.from(context).inflate(R.layout.serial_websites_item, this, true);
        recyclerView = view.findViewById(R.id.reViewWebSites);
        txtCategory = view.findViewById(R.id.txtTitle);

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);

        // Three cells per row, so seven enabled sites fill rows of 3, 3 and 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(gridLayoutManager);

        adapter =new WebsiteAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    public MediaWebsiteList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The data list must be non-null and mutable, because the adapter keeps a reference to it and
     * removes entries from it directly.
     */
    public void setData(String category, ArrayList<MediaWebsite> data) {
        txtCategory.setText(category);

        adapter.setWebsites(data);
    }

    public MediaWebsiteList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }



    /**
     * Holds the caller's list rather than a copy, so later outside changes to that list show up
     * only after the next notify.
     */
    private static class WebsiteAdapter extends RecyclerView.Adapter {
        private ArrayList<MediaWebsite> mWebsites;

        private final Context mContext;
        WebsiteAdapter(Context context) {
            mContext = context;
        }

        public void setWebsites(ArrayList<MediaWebsite> data) {
            mWebsites = data;

            // Disabled websites are removed from the given list itself
            mWebsites.removeIf(new Predicate<MediaWebsite>() {
                @Override
                public boolean test(MediaWebsite v) {
                    return !v.isEnable();
                }});

            // A full refresh rebinds every cell. For example, five sites with two disabled leave
            // three cells.
            notifyDataSetChanged();
        }

        /**
         * Caches the image and name views once per inflated cell, so binding a recycled cell does
         * not search the view tree again.
         */
        private  static  class  GridItemViewHolder extends RecyclerView.ViewHolder {
            ImageView imgWebsite;
            TextView txtName;

            GridItemViewHolder(View view) {
                super(view);
                imgWebsite = view.findViewById(R.id.imgWebsite);
                txtName =  view.findViewById(R.id.txtName);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // The parent is passed only to get correct layout params; attachToRoot is false
            // because RecyclerView attaches the cell itself.
            GridItemViewHolder holder = new GridItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.media_website_item, parent, false));

            return  holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // The position indexes the filtered list, since disabled entries were already removed
            // in setWebsites.
            MediaWebsite website = mWebsites.get(position);
            GridItemViewHolder itemViewHolder = (GridItemViewHolder)holder;
            itemViewHolder.imgWebsite.setImageResource(website.getLargeImageId());
            // New listeners are set on each bind, replacing the ones from the cell's previous
            // website, so a recycled cell posts the URL of the site it now shows.
            itemViewHolder.imgWebsite.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new Events.ChooseWebsiteEvent(website.getUrl()));
                }
            });
            // Only the left drawable is set; the other three sides are cleared.
            itemViewHolder.txtName.setCompoundDrawablesWithIntrinsicBounds(
                    mContext.getDrawable(website.getSmallImageId()), null, null, null);
            itemViewHolder.txtName.setText(website.getName());
            itemViewHolder.txtName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new Events.ChooseWebsiteEvent(website.getUrl()));
                }
            });

        }

        @Override
        public int getItemCount() {

            // Returns 0 until setWebsites has been called, so an empty grid draws safely before
            // any data arrives.
            return  mWebsites != null ? mWebsites.size() : 0;
        }

    }
}
