package com.melsatia.org.util.number;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Input of a number code (a verification code): digits only, as many as the layout's
 * android:maxLength (4 without it). Once all are typed, a "code_val" broadcast carries them as
 * "code"; deleteAll() empties the input for another try.
 */
public class NumberInputView extends AppCompatEditText {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    private final int length;

    public NumberInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        length = attrs == null ? 4 : attrs.getAttributeIntValue(ANDROID, "maxLength", 4);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == length) {
                    getContext().sendBroadcast(new Intent("code_val").putExtra("code", s.toString()));
                }
            }
        });
    }

    public void deleteAll() {
        setText("");
    }
}
