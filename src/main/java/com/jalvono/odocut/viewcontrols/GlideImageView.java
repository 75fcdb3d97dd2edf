/*
 * Image view that loads pictures through Glide as center-cropped bitmaps from a resource id, a URL
 * or a local file, showing an error image on failure. The attribute constructor reads a default
 * image, a stateful flag, a corner radius and a user mode from its styleable, then loads the
 * chosen resource at once. Exceptions raised while drawing are swallowed in onDraw.
 */
package com.jalvono.odocut.viewcontrols;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.jalvono.odocut.R;
import com.bumptech.glide.Glide;

import java.io.File;

public class GlideImageView extends AppCompatImageView {

    private String mUrl;
    private int mImageResId = 0; // imageview 加载以后, 默认显示的0
    private boolean mStateful = false;
    protected int mRadius = 0;

    private Context mContext;

    /**
     * Views built in code skip the styleable, so scale type and bounds keep their defaults and
     * mRadius stays 0.
     */
    public GlideImageView(Context context, int imageResId) {
        super(context);
        this.mImageResId = imageResId;
        setImage(mImageResId);
    }

    public GlideImageView(Context context, int imageResId, boolean stateful) {
        super(context);
        this.mImageResId = imageResId;
        this.mStateful = stateful;
        setImage(mImageResId);
    }

    public GlideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setScaleType(ScaleType.FIT_START);
        setAdjustViewBounds(true);

        mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GlideImageView);
        mImageResId = typedArray.getResourceId(2, 0);
        mStateful = typedArray.getBoolean(5, true);
        mRadius = typedArray.getDimensionPixelSize(4, 0);
        // In user mode, the image from index 3 replaces the one from index 2; a missing id gives
        // 0.
        boolean isUserMode = typedArray.getBoolean(1, false);
        if (isUserMode) {
            mImageResId = typedArray.getResourceId(3, 0);
        }
        typedArray.recycle();
        setImage(mImageResId);
    }

    /**
     * Uses mImageResId as the error image, so a failed load falls back to the default image.
     */
    public void setImage(int resId) {

        Glide.with(getContext())
                .load(resId)
                .asBitmap()
                .error(mImageResId)
                .centerCrop()
                .into(this);
    }

    public void setImage(String url, int errorID) {

        // dontAnimate skips the fade-in, which resource loads through setImage(int) still get.
        Glide.with(getContext())
                .load(url)
                .asBitmap()
                .error(errorID)
                .centerCrop()
                .dontAnimate()
                .into(this);
    }

    public void setLocalImage(String url, int errorID) {

        // An empty path is replaced by the root directory, which is not an image, so the load ends
        // on errorID.
        if(TextUtils.isEmpty(url)) {
            url = "/";
        }

        File file = new File(url);
        Glide.with(getContext())
                .load(file)
                .asBitmap()
                .error(errorID)
                .centerCrop()
                .dontAnimate()
                .into(this);
    }

    /**
     * Same chain as the URL loader, but for an already built File.
     */
    public void setImage(File file, int errorID) {

        Glide.with(getContext())
                .load(file)
                .asBitmap()
                .error(errorID)
                .centerCrop()
                .dontAnimate()
                .into(this);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // Any exception thrown while drawing is dropped without logging, so this frame of the view
        // may be left partly drawn.
        try {
            super.onDraw(canvas);
        } catch (final Exception e) {
        }
    }
}
