/*
 * Four-digit PIN entry that keeps the typed text in one EditText and mirrors it into four
 * TextViews, one character each. The view listens to its own input, and each text change repads
 * the text to four characters and rewrites all four digit views. Clicking anywhere on the view
 * focuses the input and asks KeyboardUtil to show the keyboard. Styled attributes set the
 * background, text color and text size of all four digits at once.
 */
package com.melsalia.ZainSam3hom.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.melsalia.ZainSam3hom.R;

import java.util.ArrayList;

import app.styles.StyleAttrIds;

import util.KeyboardUtil;

public class PinView extends LinearLayout implements TextWatcher {

    private TextView digit1;
    private TextView digit2;
    private TextView digit3;
    private TextView digit4;
    private EditText input;

    /**
     * Holds the four digit views in display order, so index i shows character i of the input.
     */
    private ArrayList<TextView> digits;

    public PinView(Context context, AttributeSet attrs) {
        // Passing 0 as defStyleAttr means no theme attribute supplies default values.
        this(context, attrs, 0);
    }

    public PinView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

        // Makes the whole layout take clicks, so the listener set at the end of the constructor
        // can focus the input.
        setClickable(true);

        inflate(getContext(), R.layout.view_pin, this);

        digit1 = findViewById(R.id.pin_view_digit_1);
        digit2 = findViewById(R.id.pin_view_digit_2);
        digit3 = findViewById(R.id.pin_view_digit_3);
        digit4 = findViewById(R.id.pin_view_digit_4);

        input = findViewById(R.id.editText);

        input.addTextChangedListener(this);

        digits = new ArrayList<>(4);

        digits.add(digit1);
        digits.add(digit2);
        digits.add(digit3);
        digits.add(digit4);

        if(attributeSet != null) {
            // Attributes are read only when the view comes from XML. The PinView_ indices are
            // applied to StyleAttrIds.pinViewAttrs, so the two must share the same attribute
            // order.
            TypedArray a = context.obtainStyledAttributes(attributeSet, StyleAttrIds.pinViewAttrs, defStyleAttr, 0);

            Drawable digitBackground = a.getDrawable(R.styleable.PinView_pinDigitBackground);
            if(digitBackground != null) {
                setDigitBackground(digitBackground);
            }

            // The color falls back to black when the attribute is absent, which replaces any color
            // the layout set.
            setDigitTextColor(a.getColor(R.styleable.PinView_pinDigitTextColor, Color.BLACK));

            // getDimension returns pixels, and -1 marks the attribute as absent so the layout's
            // size stays. setDigitTextSize applies the value with COMPLEX_UNIT_PX, so it is not
            // scaled a second time.
            float digitTextSize = a.getDimension(R.styleable.PinView_pinDigitTextSize, -1);
            if(digitTextSize != -1) {
                setDigitTextSize(digitTextSize);
            }

            a.recycle();
        }

        setOnClickListener((v) -> focusInput(v));
    }

    public void setCallback(Callback callback) {
    }

    private void focusInput(View v) {
        input.requestFocus();
        KeyboardUtil.showKeyboard(input);
    }

    public String getPin() {
        return input.getText().toString();
    }

    public void setDigitBackground(@DrawableRes int drawableID) {
        setDigitBackground(getContext().getResources().getDrawable(drawableID));
    }

    public void setDigitBackground(Drawable drawable) {
        // The same Drawable object is set on all four digits.
        for(TextView digit: digits) {
            digit.setBackground(drawable);
        }
    }

    public void setDigitTextColor(@ColorInt int color) {
        for(TextView digit: digits) {
            digit.setTextColor(color);
        }
    }

    public void setDigitTextSize(float size) {
        for(TextView digit: digits) {
            digit.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    /**
     * Setting the text fires onTextChanged, which refreshes the digit views.
     */
    public void setPin(String pin) {
        input.setText(pin);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Padding to four characters makes cleared positions show a space; for example, "37"
        // becomes "37  " and the last two digits go blank. The input must hold at most four
        // characters, because the loop indexes the four-entry list up to the text length.
        String saneText = text.toString();

        for(int i = saneText.length(); i < 4; ++i) {
            saneText += " ";
        }

        for(int i = 0; i < saneText.length(); ++i) {
            digits.get(i).setText(String.valueOf(saneText.charAt(i)));
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    public interface Callback {

    }
}
