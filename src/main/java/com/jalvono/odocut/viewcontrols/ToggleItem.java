/*
 * Builds a settings row from an inflated layout holding an icon, title, subtitle, hint, switch,
 * arrow and right-hand button, and sets it up from XML attributes or from setters. Text setters
 * hide their view when given empty text, and flag setters switch a view between VISIBLE and GONE.
 * Check-state changes of the switch are passed to one optional OnToggleListener, with this row as
 * sender.
 */
package com.jalvono.odocut.viewcontrols;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.jalvono.common.utils.UIUtils;
import com.jalvono.odocut.R;

public class ToggleItem extends LinearLayout {
    private ImageView mImgTitleIcon;
    private TextView mTxtTitle;
    private TextView mTxtSubTitle;
    private TextView mTxtHint;
    private SwitchCompat mSwitch;
    private ImageView mImgDirectArrow;
    private Button mBtnRightButton;

    private OnToggleListener mToggleListener;

    public ToggleItem(Context context) {
        super(context);
        init(context, null);
    }

    public ToggleItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Inflates the layout with this view as root, so its children are attached here, then looks
     * them up; the lookups must come before the attribute block because the setters it calls use
     * these fields.
     */
    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_toggle_item, this);
        mTxtTitle = view.findViewById(R.id.txtTitle);
        mTxtSubTitle = view.findViewById(R.id.txtSubTitle);
        mTxtHint = view.findViewById(R.id.txtHint);
        mImgTitleIcon = view.findViewById(R.id.imgTitleIcon);
        mImgDirectArrow = view.findViewById(R.id.imgDirectArrow);
        mBtnRightButton = view.findViewById(R.id.btn_right);

        mSwitch = view.findViewById(R.id.switchEnable);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.ToggleItem);
            // Indices into the R.styleable.ToggleItem attribute array
            CharSequence title = a.getText(6);
            CharSequence subTitle = a.getText(5);
            boolean switchVisible = a.getBoolean(4, false);
            boolean isToggled = a.getBoolean(0, false);
            boolean showDirectArrow = a.getBoolean(3, false);

            CharSequence hintText = a.getText(1);
            int imgTitleIcon = a.getResourceId(2, 0);

            // Missing attributes give null text, false flags and resource id 0, which the setters
            // turn into hidden views.
            setTitle(title);
            setSubTitle(subTitle);

            setSwitchVisible(switchVisible);
            // The checked state is set before the listener is attached below, so inflating from
            // XML fires no toggle callback.
            setToggled(isToggled);

            showDirectArrow(showDirectArrow);

            setHint(hintText);
            setTitleIcon(imgTitleIcon);

            // Recycling hands the TypedArray back for reuse; it must not be read after this point.
            a.recycle();
        }

        // Attached whether or not attrs is null; the listener field is read at each change, so
        // setOnToggleListener may be called at any time.
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mToggleListener != null) {
                    mToggleListener.onToggle(ToggleItem.this, isChecked);
                }
            }
        });
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mSwitch.setEnabled(enabled);
        mTxtTitle.setEnabled(enabled);
    }

    public void setSwitchVisible(boolean visible) {
        mSwitch.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitleIcon(int resId) {
        // Resource id 0 hides the icon instead of showing an empty image.
        mImgTitleIcon.setVisibility(resId == 0 ? GONE : VISIBLE);
        mImgTitleIcon.setImageResource(resId);
    }

    public void setHint(CharSequence text){
        // Empty or null text hides the hint and returns early, so its earlier text stays set
        // though hidden.
        mTxtHint.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        if (TextUtils.isEmpty(text))  return;
        mTxtHint.setText(text);
    }

    public void setHint(int resId){
        setHint(getResources().getString(resId));
    }

    /**
     * The string is loaded only to test it for emptiness; a non-null listener replaces the click
     * handler, while null keeps any earlier one.
     */
    public void setRightButton(int resId, OnClickListener listener){
        String text = getResources().getString(resId);
        mBtnRightButton.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        if (TextUtils.isEmpty(text)) return;
        mBtnRightButton.setText(resId);
        if (listener != null){
            mBtnRightButton.setOnClickListener(listener);
        }
    }

    public void setTitle(CharSequence text){
        // Unlike setHint, the text is always applied, so empty text clears the title as well as
        // hiding it.
        mTxtTitle.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        mTxtTitle.setText(text);
    }

    public void setTitleDrawableLeft(int resId){

        int padding = UIUtils.getInstance().getWidth(30);
        mTxtTitle.setCompoundDrawablePadding(padding);
        // Puts resId on the left and clears the top, right and bottom drawables; the padding sets
        // the gap between the drawable and the text.
        mTxtTitle.setCompoundDrawablesWithIntrinsicBounds(resId, 0,0,0);
    }


    public void setTitle(int resId){
        setTitle(getResources().getString(resId));
    }

    public void setSubTitle(CharSequence text){
        mTxtSubTitle.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        mTxtSubTitle.setText(text);
    }

    public void setSubTitle(int resId){
        setSubTitle(getResources().getString(resId));
    }

    public void setToggled(boolean toggled){
        // The switch listener, and so the toggle listener, fires only if this changes the checked
        // state.
        mSwitch.setChecked(toggled);
    }

    public boolean isToggled(){
        return mSwitch.isChecked();
    }

    public void showDirectArrow(boolean visibility){
        mImgDirectArrow.setVisibility(visibility ? VISIBLE : GONE);
    }

    public void setOnToggleListener(OnToggleListener listener) {
        this.mToggleListener = listener;
    }

    public interface OnToggleListener{
        void onToggle(ToggleItem sender, boolean isToggled);
    }
}
