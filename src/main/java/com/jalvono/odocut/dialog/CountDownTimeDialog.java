/*
 * Lets the user pick a countdown time as minutes and seconds, prefilled from the value stored in
 * the application as total seconds, and stores the picked time back before calling the caller's
 * callback.
 */
package com.jalvono.odocut.dialog;

import android.content.Context;

import com.jalvono.odocut.MainApplication;
import com.jalvono.odocut.R;

public class CountDownTimeDialog extends NumberPickerDialog {

	public CountDownTimeDialog(Context context, final OnNumberSet onNumberSet) {
		super(context);
		setTitle(R.string.count_down_time);
		// The stored value is total seconds, split here: 260 gives min 4 and sec 20.
		int min = MainApplication.getInstance().getCountDownTime() / 60;
		int sec = MainApplication.getInstance().getCountDownTime() % 60;
		// Only a stored 0 (no countdown) shows 4:20; a stored 300 shows 5:00.
		if (min == 0 && sec == 0) {
			min = 4;
			sec = 20;
		}
		mNumberPicker.setLabel(getContext().getString(R.string.mintue));
		mNumberPicker.setMaxValue(60);
		mNumberPicker.setMinValue(0);
		mNumberPicker.setDefaultValue(min);
		mNumberPicker.init();
		mNumberPickerRight.setLabel(getContext().getString(R.string.second));
		mNumberPickerRight.setMaxValue(60);
		mNumberPickerRight.setMinValue(0);
		mNumberPickerRight.setDefaultValue(sec);
		mNumberPickerRight.init();
		setOnNumberSet(new OnNumberSet() {

			@Override
			public void onSet() {
				// Converts back to seconds: 5 and 30 give 330. Cancel in the base class zeroes
				// both pickers before calling onSet, so Cancel stores 0.
				int time = mNumberPicker.getValue() * 60 + mNumberPickerRight.getValue();
				MainApplication.getInstance().setCountDownTime(time);
				// The caller's callback runs only after the new time is stored.
				onNumberSet.onSet();
			}
		});
	}

}
