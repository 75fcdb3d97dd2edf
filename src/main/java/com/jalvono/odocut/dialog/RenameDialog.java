/*
 * Asks for a new name for the entry saved under the given name and prefills the field with that
 * name, selecting the part before its first dot. Ok renames through AudioSaveManager to the
 * trimmed text and shows a toast with the save directory; Cancel deletes the entry under its old
 * name. Either button dismisses the dialog and reports to the DialogListener, which is called
 * without a null check and so must be set first. A layout listener added in onCreate shows the
 * keyboard and casts the constructor's Context to Activity.
 */
package com.jalvono.odocut.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.jalvono.audiocut.AudioSaveManager;
import com.jalvono.common.utils.AppUtils;
import com.jalvono.common.utils.ToastUtil;
import com.jalvono.odocut.R;

import org.apache.log4j.Logger;

public class RenameDialog extends Dialog {

    private final LayoutInflater mInflater;
    private final View mView;
    private EditText edtTxtContent;
    private String name;
    private Logger Log4J = Logger.getLogger(RenameDialog.class);
    private final Context mContext;

    public RenameDialog(final Context context, final String name) {
        super(context, R.style.AgileDialogStyle);
        this.name = name;
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = mInflater.inflate(R.layout.dialog_rename, null);
        edtTxtContent = mView.findViewById(R.id.edtTxtContent);
        edtTxtContent.setFocusedByDefault(true);

        Button btnOk = mView.findViewById(R.id.btnOk);
        Button btnCancel = mView.findViewById(R.id.btnCancel);
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The text is trimmed, so leading and trailing spaces never reach the new name.
                AudioSaveManager.rename(name, edtTxtContent.getText().toString().trim());
                ToastUtil.getInstance().showLongToast(context.getString(R.string.saved_in) + ":"
                        + AudioSaveManager.sSaveDirect);
                RenameDialog.this.dismiss();
                // mListener is not null-checked, so setDialogListener must run before either
                // button is pressed.
                RenameDialog.this.mListener.onDismiss(true);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel removes the entry rather than keeping it under its old name.
                AudioSaveManager.delete(name);
                RenameDialog.this.dismiss();
                RenameDialog.this.mListener.onDismiss(false);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView);
        setCancelable(true);
        // Touching outside does nothing, but Back still dismisses because the dialog is
        // cancelable; that path calls neither rename, delete nor the listener.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        ViewTreeObserver vto = edtTxtContent.getViewTreeObserver();
        // The listener stays registered, so showKeyboard runs on every layout pass of this view
        // tree; the cast requires an Activity context.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                AppUtils.showKeyboard((Activity) RenameDialog.this.mContext, edtTxtContent);
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Fills and selects the field each time the dialog window is attached.
        setName(name);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void setName(String name) {
        edtTxtContent.setSingleLine();
        edtTxtContent.setFocusableInTouchMode(true);
        // Focus is requested before the selection is set, so the highlighted range is visible when
        // the field shows.
        edtTxtContent.requestFocus();
        edtTxtContent.setText(name);
        // select the name part before the extension
        int index = name.indexOf(".");
        // Selection stops at the first dot, so "a.b.mp3" selects only "a"; a name without a dot
        // is selected whole.
        edtTxtContent.setSelection(0, index < 0 ? name.length() : index);
    }

    /**
     * Receives true after a rename and false after a delete.
     */
    private DialogListener mListener;
    public interface DialogListener{
        public void onDismiss(boolean ok);
    }
    public void setDialogListener(DialogListener listener){
        this.mListener = listener;
    }
}
