// Stand-in for the Pinview library (not served by the registry): one box a digit; when every box is filled it reports the digits to its listener.
package com.goodiebag.pinview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

public class Pinview extends LinearLayout {

    public interface PinViewEventListener {
        void onDataEntered(Pinview pinview, boolean fromUser);
    }

    private PinViewEventListener listener;
    private int pinBackground;
    private int textColor = 0xFF000000;

    /**
     * The attributes reach only LinearLayout, so Pinview attributes set in a layout, such as pin
     * length, background or text color, are ignored and four boxes are always built; the library's
     * Pinview reads those attributes.
     */
    public Pinview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setPinLength(4);
    }

    public void setPinLength(int length) {
        removeAllViews();
        for (int i = 0; i < length; i++) {
            EditText box = new EditText(getContext());
            box.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.setGravity(Gravity.CENTER);
            box.setEms(2);
            box.setTextColor(textColor);
            if (pinBackground != 0) {
                box.setBackgroundResource(pinBackground);
            }
            final int index = i;
            box.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    if (s.length() == 0) {
                        return;
                    }
                    if (index + 1 < getChildCount()) {
                        getChildAt(index + 1).requestFocus();
                    } else if (listener != null && getValue().length() == getChildCount()) {
                        listener.onDataEntered(Pinview.this, true);
                    }
                }
            });
            addView(box);
        }
    }

    public void setPinBackgroundRes(int res) {
        pinBackground = res;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundResource(res);
        }
    }

    public void setTextColor(int color) {
        textColor = color;
        for (int i = 0; i < getChildCount(); i++) {
            ((EditText) getChildAt(i)).setTextColor(color);
        }
    }

    public void setPinViewEventListener(PinViewEventListener listener) {
        this.listener = listener;
    }

    public String getValue() {
        StringBuilder value = new StringBuilder();
        for (int i = 0; i < getChildCount(); i++) {
            value.append(((EditText) getChildAt(i)).getText());
        }
        return value.toString();
    }
}
