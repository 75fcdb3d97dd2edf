/*
 * Search box made of an EditText and a clear button. The clear button is shown only while the
 * field has focus and holds text. Focus changes of the inner field are forwarded to a listener
 * registered through the overridden setOnFocusChangeListener. getText returns the input with
 * surrounding whitespace trimmed.
 */
package com.jalvono.odocut.viewcontrols;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvono.odocut.R;

public class SearchEditText extends LinearLayout {

    private EditText                txtEditBrowserInput;
    private ImageButton             imgBtnClear;
    /**
     * Receives focus changes of the inner EditText, not of this layout.
     */
    private View.OnFocusChangeListener listener;

    public SearchEditText(Context context) {
        super(context);
        init(context, null);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }




    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_search_edittext, this);

        txtEditBrowserInput = view.findViewById(R.id.txtEditBrowser);
        imgBtnClear = view.findViewById(R.id.imgBtnClear);
        imgBtnClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clearing the text fires afterTextChanged with length 0, which hides the clear
                // button.
                txtEditBrowserInput.getText().clear();
            }
        });

        txtEditBrowserInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                // Gaining focus with text present shows the button. Losing focus does not change
                // it here; afterTextChanged hides it on the next edit made while unfocused.
                if(hasFocus) {
                    if(txtEditBrowserInput.getText().length() > 0) {
                        imgBtnClear.setVisibility(View.VISIBLE);
                    }
                }

                // A non-null listener must be registered before the field can take focus, because
                // it is called directly here.
                listener.onFocusChange(view, hasFocus);
            }
        });

        txtEditBrowserInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // The button is visible only when the field is focused and non-empty; for example,
                // setText while unfocused hides it.
                if(txtEditBrowserInput.isFocused()) {
                    if (txtEditBrowserInput.getText().length() > 0) {
                        imgBtnClear.setVisibility(View.VISIBLE);
                    } else {
                        imgBtnClear.setVisibility(View.INVISIBLE);
                    }
                } else {
                    imgBtnClear.setVisibility(View.INVISIBLE);
                }

            }
        });
    }

    /**
     * Stores the listener for the inner field instead of registering it on this layout. A null
     * argument is ignored, so the previous listener stays.
     */
    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {

        if(listener != null) {
            this.listener = listener;
        }
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener actionListener) {

        // A null argument is ignored, so an already-set action listener is kept.
        if(actionListener != null) {
            this.txtEditBrowserInput.setOnEditorActionListener(actionListener);
        }
    }

    public String getText() {

      // Leading and trailing whitespace is removed, so "  cats " returns "cats".
      return txtEditBrowserInput.getText().toString().trim();
    }

    public void setText(String text) {
         this.txtEditBrowserInput.setText(text);
    }
}
