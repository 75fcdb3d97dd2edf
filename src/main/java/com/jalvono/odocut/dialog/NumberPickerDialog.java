/*
 * Bottom-anchored dialog with a title, two number pickers and Ok and Cancel buttons. Subclasses
 * set up the pickers and register an OnNumberSet callback that reads their values. The layout is
 * inflated in the constructor, so subclass constructors can configure the pickers and title before
 * the dialog is shown; onCreate later installs that view. Both buttons call the callback and then
 * dismiss, but only Ok marks the dialog modified.
 */
package com.jalvono.odocut.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.jalvono.odocut.R;
import com.jalvono.odocut.viewcontrols.AgileNumberPicker;

public abstract class NumberPickerDialog extends Dialog {

	private LayoutInflater mInflater;
	private TextView mTxtTitle;
	/**
	 * Null until setOnNumberSet is called; both buttons skip the call when it is null.
	 */
	private OnNumberSet mOnNumberSet = null;
	private boolean mIsModified;
	private Context context;
	protected AgileNumberPicker mNumberPicker;
	protected AgileNumberPicker mNumberPickerRight;

	public NumberPickerDialog(Context context) {
		super(context, R.style.AgileDialogStyle);
		this.context = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = mInflater.inflate(R.layout.dialog_number_picker, null);
		mNumberPicker = mView.findViewById(R.id.leftNumberPicker);
		mNumberPickerRight = mView.findViewById(R.id.rightNumberPicker);
		mTxtTitle = mView.findViewById(R.id.txtTitle);
		mIsModified = false;

		Button btnCancel = mView.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel zeroes both pickers first, so the callback reads 0 and 0 rather than the
				// values shown.
				mNumberPicker.setValue(0);
				mNumberPickerRight.setValue(0);
				if (mOnNumberSet != null) {
					mOnNumberSet.onSet();
				}
				dismiss();
			}
		});

		Button btnOk = mView.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Set before the callback runs, so the callback already sees isModified() return
				// true.
				mIsModified = true;
				if (mOnNumberSet != null) {
					mOnNumberSet.onSet();
				}
				dismiss();
			}
		});
	}

	public void setOnNumberSet(OnNumberSet onNumberSet) {
		mOnNumberSet = onNumberSet;
	}

	/**
	 * Writes to the inflated title view, not the window title; this works before onCreate because
	 * the view exists from the constructor.
	 */
	@Override
	public void setTitle(int titleId) {
		mTxtTitle.setText(titleId);
	}

	public boolean isModified() {
		return mIsModified;
	}

	/**
	 * Takes no arguments; implementations read the pickers themselves.
	 */
	public interface OnNumberSet {
		public void onSet();
	}

	private View mView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mView);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		// Spans the full screen width with content height, so the panel stretches along the bottom
		// edge.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
	}

}
