/*
 * Extends NumberPicker so it keeps its own copy of the bounds and default value, and shows each
 * number with a label appended, or shows month names. A caller sets the label, bounds and default,
 * then calls init(), which builds the displayed strings and pushes bounds and value to the base
 * picker. init(boolean) only sets month names. Both init methods block keyboard focus and recolor
 * the selection divider, and every edit text child added to the picker gets a fixed text color and
 * size.
 */
package com.jalvono.odocut.viewcontrols;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.jalvono.odocut.R;

import java.lang.reflect.Field;

public class AgileNumberPicker extends NumberPicker {

    /**
     * Mirrors of the bounds, written by the overridden setters and returned by the overridden
     * getters.
     */
    private int mMinValue;
    private int mMaxValue;
    private int mValue;
    private String mLabel;

    public AgileNumberPicker(Context context) {
        super(context);
    }

    public AgileNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AgileNumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getMinValue() {
        return mMinValue;
    }

    @Override
    public int getMaxValue() {
        return mMaxValue;
    }

    /**
     * Bounds are not changed here, so with month names the caller must set a range of exactly
     * twelve values.
     */
    public void init(boolean isMonth) {
        if (isMonth) {
            setDisplayedValues(new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun",
                    "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"});
        }

        // Keeps focus from reaching the inner edit text, so the picker is scrolled rather than
        // typed into.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setNumberPickerDividerColor();
    }

    /**
     * Requires setLabel, setMinValue, setMaxValue and setDefaultValue first. With min 1, max 3 and
     * label x, the shown values are 1x, 2x and 3x.
     */
    public void init() {

        int valueSet = mMaxValue - mMinValue + 1;
        String[] arrayValues = new String[valueSet];
        int i = mMinValue;
        while (i <= mMaxValue) {
            arrayValues[i - mMinValue] = i + mLabel;
            i++;
        }

        // With min 1, max 3 and default 5, defIndex is 4, above valueSet of 3, so the value is
        // reset to 1. A default below the minimum is reset the same way.
        int defIndex = mValue - mMinValue;
        if (defIndex < 0 || defIndex > valueSet) {
            mValue = mMinValue;
        }

        setDisplayedValues(arrayValues);

        setMinValue(mMinValue);
        setMaxValue(mMaxValue);
        setValue(mValue);

        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);

        setNumberPickerDividerColor();
    }

    // Recolors the private selection divider of NumberPicker via reflection
    private void setNumberPickerDividerColor() {

        // Searches the base class's own fields by name; if no field has that name, the loop ends
        // and nothing changes.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    // getColor with a theme argument needs API level 23 or higher, and the new
                    // drawable replaces the divider for this picker only.
                    pf.set(this, new ColorDrawable(getResources().getColor(R.color.itemSelectedColor, null)));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String label) {
        this.mLabel = label;
    }

    /**
     * Both setters record the value before passing it on, so the overridden getters return what
     * was last set here.
     */
    @Override
    public void setMaxValue(int maxValue) {
        mMaxValue = maxValue;
        super.setMaxValue(maxValue);
    }

    @Override
    public void setMinValue(int minValue) {
        mMinValue = minValue;
        super.setMinValue(minValue);
    }

    public void setDefaultValue(int value) {
        mValue = value;
    }

    /**
     * All three addView overloads style the child after adding it, so an edit text child is styled
     * however it is added.
     */
    @Override
    public void addView(View child) {
        super.addView(child);
        updateView(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        updateView(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        updateView(child);
    }

    /**
     * setTextSize with one argument is in scaled pixels. Children that are not edit texts are left
     * as they are.
     */
    public void updateView(View view) {
        if (view instanceof EditText) {
            EditText v = ((EditText) view);
            v.setTextColor(Color.parseColor("#FF6E7074"));
            v.setTextSize(22);
        }
    }
}
