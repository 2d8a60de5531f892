/*
 * Numeric keypad view that inflates custom_key_pad into itself and edits the amount field inside
 * that layout. All twelve key views share this object as their click listener. onClick first
 * checks the tag: a view tagged "number_button" appends its own label, and any other view is
 * handled by id as backspace or clear. getInputText reads the field's current text.
 */
package com.belnodex.digigovimultiservices.utils;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belnodex.digigovimultiservices.R;

public class KeyboardView extends FrameLayout implements View.OnClickListener {

    /**
     * This field receives all key input and is the only source for getInputText.
     */
    private EditText mAmountField;
    private TextView mT9_key_1;
    private TextView mT9_key_2;
    private TextView mT9_key_3;
    private TextView mT9_key_4;
    private TextView mT9_key_5;
    private TextView mT9_key_6;
    private TextView mT9_key_7;
    private TextView mT9_key_8;
    private TextView mT9_key_9;
    private TextView mT9_key_clear;
    private TextView mT9_key_0;
    private TextView mT9_key_backspace;

    public KeyboardView(Context context) {
        super(context);
        init();
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor ends here. Inflating with this view as the root attaches the layout's
     * children, which lets initViews find them by id; it must run before any click or getInputText
     * call.
     */
    private void init() {
        inflate(getContext(), R.layout.custom_key_pad, this);
        initViews();
    }

    private void initViews() {
        mAmountField = (EditText) findViewById(R.id.amountField);
        mT9_key_1 = (TextView) findViewById(R.id.t9_key_1);
        mT9_key_2 = (TextView) findViewById(R.id.t9_key_2);
        mT9_key_3 = (TextView) findViewById(R.id.t9_key_3);
        mT9_key_4 = (TextView) findViewById(R.id.t9_key_4);
        mT9_key_5 = (TextView) findViewById(R.id.t9_key_5);
        mT9_key_6 = (TextView) findViewById(R.id.t9_key_6);
        mT9_key_7 = (TextView) findViewById(R.id.t9_key_7);
        mT9_key_8 = (TextView) findViewById(R.id.t9_key_8);
        mT9_key_9 = (TextView) findViewById(R.id.t9_key_9);
        mT9_key_clear = (TextView) findViewById(R.id.t9_key_clear);
        mT9_key_0 = (TextView) findViewById(R.id.t9_key_0);
        mT9_key_backspace = (TextView) findViewById(R.id.t9_key_backspace);

        // All twelve keys share one listener, and onClick tells them apart by tag and id rather
        // than by which field holds them.
        mT9_key_1.setOnClickListener(this);
        mT9_key_2.setOnClickListener(this);
        mT9_key_3.setOnClickListener(this);
        mT9_key_4.setOnClickListener(this);
        mT9_key_5.setOnClickListener(this);
        mT9_key_6.setOnClickListener(this);
        mT9_key_7.setOnClickListener(this);
        mT9_key_8.setOnClickListener(this);
        mT9_key_9.setOnClickListener(this);
        mT9_key_clear.setOnClickListener(this);
        mT9_key_0.setOnClickListener(this);
        mT9_key_backspace.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Digit keys are recognised by their tag, not by id, and append their visible label:
        // pressing a key showing "7" turns "12" into "127". A view whose tag is unset and whose id
        // is neither backspace nor clear does nothing.
        if (v.getTag() != null && "number_button".equals(v.getTag())){
            mAmountField.append(((TextView) v).getText());
        } else {
            switch (v.getId()) {
                case R.id.t9_key_backspace:
                    // The last character is deleted in place on the Editable. The charCount > 0
                    // guard keeps an empty field unchanged: "127" becomes "12", while "" stays "".
                    Editable editable = mAmountField.getText();
                    int charCount = editable.length();
                    if (charCount > 0) {
                        editable.delete(charCount - 1, charCount);
                    }
                    break;
                case R.id.t9_key_clear:
                    // clear edit text
                    mAmountField.setText(null);
                    break;
            }
        }
    }

    /**
     * Returns the current text as a String, which is empty after a clear.
     */
    public String getInputText() {
        return mAmountField.getText().toString();
    }
}
