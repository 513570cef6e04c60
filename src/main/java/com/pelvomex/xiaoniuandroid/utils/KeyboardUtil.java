/*
 * Runs a two-page licence-plate keyboard for one EditText and switches pages by text length. The
 * keyboard view is built hidden in the constructor and added to the activity's content frame the
 * first time a page is shown. onKey appends, deletes and closes. It flips to the letter page after
 * the first character and back to the province page when the text empties. Closing through
 * hideKeyboard reports to the DoardWindowDismiss callback.
 */
package com.pelvomex.xiaoniuandroid.utils;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.pelvomex.xiaoniuandroid.R;

/**
 * The licence-plate keyboard: a page of province characters for the first character, then a
 * page of digits and capital letters (no I or O). A plate holds at most {@value #MAX_LENGTH}
 * characters. Deleting back to an empty plate returns to the province page. Closing the
 * keyboard (done key or hideKeyboard) calls the dismiss callback.
 */
public class KeyboardUtil implements KeyboardView.OnKeyboardActionListener {
    static final int MAX_LENGTH = 8;

    public interface DoardWindowDismiss {
        void backMethod();
    }

    private final Activity mActivity;
    private final EditText mEditText;
    private final DoardWindowDismiss mDismiss;
    private final Keyboard mProvinceKeyboard;
    private final Keyboard mLetterKeyboard;
    private final KeyboardView mKeyboardView;

    public KeyboardUtil(Activity activity, Context context, EditText editText, DoardWindowDismiss dismiss) {
        mActivity = activity;
        mEditText = editText;
        mDismiss = dismiss;
        mProvinceKeyboard = new Keyboard(context, R.xml.plate_province_keyboard);
        mLetterKeyboard = new Keyboard(context, R.xml.plate_letter_keyboard);
        mKeyboardView = new KeyboardView(context, null);
        mKeyboardView.setPreviewEnabled(false);
        mKeyboardView.setOnKeyboardActionListener(this);
        mKeyboardView.setVisibility(View.GONE);
        // Keeps the system keyboard from appearing when the field gains focus.
        editText.setShowSoftInputOnFocus(false);
    }

    /** Shows the province page. */
    public void showKeyboard() {
        show(mProvinceKeyboard);
    }

    /** Shows the digits and letters page. */
    public void showKeyboard2() {
        show(mLetterKeyboard);
    }

    private void show(Keyboard keyboard) {
        // The view is added only once, because calling addView on a view that already has a parent
        // throws.
        if (mKeyboardView.getParent() == null) {
            ((FrameLayout) mActivity.findViewById(android.R.id.content)).addView(mKeyboardView,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        mKeyboardView.setKeyboard(keyboard);
        mKeyboardView.setVisibility(View.VISIBLE);
    }

    public void hideKeyboard() {
        // The callback fires only on a visible-to-hidden change, so repeated calls notify once.
        if (isShow()) {
            mKeyboardView.setVisibility(View.GONE);
            mDismiss.backMethod();
        }
    }

    public boolean isShow() {
        return mKeyboardView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        Editable text = mEditText.getText();
        if (primaryCode == Keyboard.KEYCODE_DONE) {
            hideKeyboard();
        } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
            if (text.length() > 0) {
                text.delete(text.length() - 1, text.length());
            }
            // This also runs when delete is pressed on an already empty plate, so the province
            // page shows again.
            if (text.length() == 0) {
                showKeyboard();
            }
        } else if (primaryCode > 0 && text.length() < MAX_LENGTH) {
            text.append((char) primaryCode);
            // A length of 1 means the province character was just entered.
            if (text.length() == 1) {
                showKeyboard2();
            }
        }
        mEditText.setSelection(text.length());
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
