/*
 * Drives an in-app number pad for one amount row, built from the keyboard layout passed in. The
 * constructor scans that layout once to learn whether it has a point key. registerEditText binds
 * the field, so the pad shows on focus or click and hides when focus leaves. The KeyboardView is
 * created on first show and then only toggled. onKey edits the bound field's text in place and
 * afterwards puts the cursor at the end.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.R;

/**
 * The in-app number pad of an amount row (weight, volume or quantity), from one of the
 * R.xml.niu*keyboard layouts. It replaces the system keyboard on the registered field and types
 * by these rules: digits append; a point is taken once, only on a pad that has the point key,
 * and "." alone becomes "0."; at most {@value #DECIMAL_COUNT} decimals; a leading "0" is
 * replaced by the next digit. A unit key (codes -100 and below) shows its label as the row's
 * unit (the row's extContent text); the done key closes the pad.
 */
public class KeyboardBuilder implements KeyboardView.OnKeyboardActionListener {
    public static final int KEYCODE_POINT = 46;
    /**
     * Built-in done (-4) and delete (-5) codes stay above this bound, so the unit branch in onKey
     * cannot catch them.
     */
    public static final int KEYCODE_UNIT_FIRST = -100;
    static final int DECIMAL_COUNT = 2;

    private final Activity mActivity;
    private final View mItemRow;
    private final Keyboard mKeyboard;
    private final boolean mHasPoint;
    private KeyboardView mKeyboardView;
    private EditText mEditText;

    public KeyboardBuilder(Activity activity, View itemRow, int keyboardXml) {
        mActivity = activity;
        mItemRow = itemRow;
        mKeyboard = new Keyboard(activity, keyboardXml);
        boolean hasPoint = false;
        for (Keyboard.Key key : mKeyboard.getKeys()) {
            // Only each key's primary code is checked; the result decides whether the point key
            // does anything in onKey.
            hasPoint |= key.codes[0] == KEYCODE_POINT;
        }
        mHasPoint = hasPoint;
    }

    /**
     * Only the most recently registered field is edited. Turning off soft input on focus keeps the
     * system keyboard from opening beside the pad.
     */
    public void registerEditText(final EditText editText) {
        mEditText = editText;
        editText.setShowSoftInputOnFocus(false);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showCustomKeyboard(v);
                } else {
                    hideCustomKeyboard();
                }
            }
        });
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click also shows the pad, because tapping a field that already has focus
                // produces no new focus change.
                showCustomKeyboard(v);
            }
        });
    }

    /**
     * The system keyboard is closed first, using the tapped view's window token, in case it was
     * already open.
     */
    private void showCustomKeyboard(View v) {
        ((InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(v.getWindowToken(), 0);
        // The pad is created once and added at the bottom of the activity's content frame; later
        // calls only make it visible again.
        if (mKeyboardView == null) {
            mKeyboardView = new KeyboardView(mActivity, null);
            mKeyboardView.setKeyboard(mKeyboard);
            mKeyboardView.setPreviewEnabled(false);
            mKeyboardView.setOnKeyboardActionListener(this);
            ((FrameLayout) mActivity.findViewById(android.R.id.content)).addView(mKeyboardView,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        mKeyboardView.setVisibility(View.VISIBLE);
        mKeyboardView.setEnabled(true);
    }

    public void hideCustomKeyboard() {
        if (mKeyboardView != null) {
            mKeyboardView.setVisibility(View.GONE);
            mKeyboardView.setEnabled(false);
        }
    }

    public boolean isCustomKeyboardVisible() {
        return mKeyboardView != null && mKeyboardView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // Keys do nothing until registerEditText has bound a field.
        if (mEditText == null) {
            return;
        }
        Editable text = mEditText.getText();
        String value = text.toString();
        if (primaryCode == Keyboard.KEYCODE_DONE) {
            hideCustomKeyboard();
        } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
            if (value.length() > 0) {
                text.delete(value.length() - 1, value.length());
            }
        } else if (primaryCode <= KEYCODE_UNIT_FIRST) {
            // The key with this code is looked up to read its label, which becomes the row's unit
            // text.
            for (Keyboard.Key key : mKeyboard.getKeys()) {
                if (key.codes[0] == primaryCode) {
                    ((TextView) mItemRow.findViewById(R.id.extContent)).setText(key.label);
                }
            }
        } else if (primaryCode == KEYCODE_POINT) {
            if (mHasPoint && !value.contains(".")) {
                // A point typed into an empty field gives "0.", so the value never starts with a
                // bare point.
                text.append(value.length() == 0 ? "0." : ".");
            }
        } else if (primaryCode >= '0' && primaryCode <= '9') {
            int point = value.indexOf('.');
            // Once two decimals exist, a digit is refused and the cursor is not moved. For "1.23",
            // length 4 minus point index 1 gives 3, which is above DECIMAL_COUNT. For "1.2", it
            // gives 2 and the digit is accepted.
            if (point >= 0 && value.length() - point > DECIMAL_COUNT) {
                return;
            }
            // A lone "0" is cleared first, so "0" then "5" yields "5", not "05". "0.5" is
            // untouched because it is not exactly "0".
            if (value.equals("0")) {
                text.clear();
            }
            text.append((char) primaryCode);
        }
        mEditText.setSelection(mEditText.getText().length());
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
