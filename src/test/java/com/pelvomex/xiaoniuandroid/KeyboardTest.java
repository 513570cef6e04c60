/*
 * Drives two custom keyboards against a form row inflated from R.layout.com_niu_item under
 * Robolectric. KeyboardBuilder is the amount pad bound to the row's edit field, and KeyboardUtil
 * is the plate keyboard shown on the activity. setUp rebuilds the row and the activity before each
 * test, so each pad finds the row's edit and extContent views. The keys helper feeds characters
 * straight to each keyboard's onKey, so the tests check text filtering and layout switching
 * without touch events.
 */
package com.pelvomex.xiaoniuandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.utils.KeyboardBuilder;
import com.pelvomex.xiaoniuandroid.utils.KeyboardUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The amount pads of the goods and order forms (weight, volume, quantity) and the plate keyboard
 * of the vehicle form, typed key by key as the keyboard views do.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
    private Activity activity;
    /**
     * edit and row come from the same inflated layout, so a unit key on the pad writes its label
     * into row's extContent.
     */
    private EditText edit;
    private View row;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        LinearLayout root = new LinearLayout(activity);
        // Inflated with attachToRoot false and added afterwards, so row is the item view itself
        // and not the root.
        row = activity.getLayoutInflater().inflate(R.layout.com_niu_item, root, false);
        edit = (EditText) row.findViewById(R.id.edit);
        root.addView(row);
        activity.setContentView(root);
    }

    /**
     * Sends each character as its own key code, with '<' mapped to Keyboard.KEYCODE_DELETE; for
     * example "<<0" sends two deletes and then 48, the code of '0'. The null second argument
     * passes no neighbouring key codes.
     */
    private static void keys(KeyboardView.OnKeyboardActionListener pad, String keys) {
        for (char c : keys.toCharArray()) {
            pad.onKey(c == '<' ? Keyboard.KEYCODE_DELETE : c, null);
        }
    }

    @Test
    public void weightPadTypesADecimalWithTwoPlacesAndSetsTheUnit() {
        KeyboardBuilder pad = new KeyboardBuilder(activity, row, R.xml.niuheavykeyboard);
        pad.registerEditText(edit);
        edit.requestFocus();
        // The pad is checked as visible only after the registered field takes focus.
        assertTrue(pad.isCustomKeyboardVisible());

        // ".5." gives "0.5": a leading point gets a zero in front of it, and the second point is
        // dropped.
        keys(pad, ".5.");
        assertEquals("0.5", edit.getText().toString());
        // "678" keeps only the 6, because at most two decimal places are accepted.
        keys(pad, "678");
        assertEquals("0.56", edit.getText().toString());
        // Four deletes clear all four characters of "0.56", and then "0" is typed.
        keys(pad, "<<<<0");
        assertEquals("0", edit.getText().toString());
        // "07" after "0" gives "7", not "007": the leading zero is replaced.
        keys(pad, "07");
        assertEquals("7", edit.getText().toString());

        // -101 is a unit key that writes the weight unit into the row's extContent label.
        pad.onKey(-101, null);
        assertEquals("公斤", ((TextView) row.findViewById(R.id.extContent)).getText().toString());
        pad.onKey(Keyboard.KEYCODE_DONE, null);
        assertFalse(pad.isCustomKeyboardVisible());
    }

    @Test
    public void quantityPadTakesWholeNumbersOnly() {
        KeyboardBuilder pad = new KeyboardBuilder(activity, row, R.xml.niuquantitykeyboard);
        pad.registerEditText(edit);
        // "12.5" gives "125": the quantity pad drops the point and keeps the digits on both sides
        // of it.
        keys(pad, "12.5");
        assertEquals("125", edit.getText().toString());
        pad.onKey(-100, null);
        assertEquals("件", ((TextView) row.findViewById(R.id.extContent)).getText().toString());
    }

    @Test
    public void plateKeyboardGoesFromProvinceToLettersAndStopsAtEight() {
        // An array, because the anonymous callback cannot change a local int.
        final int[] closed = {0};
        KeyboardUtil plate = new KeyboardUtil(activity, activity, edit, new KeyboardUtil.DoardWindowDismiss() {
            @Override
            public void backMethod() {
                closed[0]++;
            }
        });
        plate.showKeyboard();
        assertTrue(plate.isShow());
        KeyboardView view = findKeyboardView();
        assertEquals("京", view.getKeyboard().getKeys().get(0).label.toString());

        // Typing a province switches the layout to the one whose first key is "1".
        keys(plate, "京");
        assertEquals("1", view.getKeyboard().getKeys().get(0).label.toString());
        // Nine more keys, but the field stops at eight characters ("京A123456"), so "7" and "8" are
        // ignored.
        keys(plate, "A12345678");
        assertEquals("京A123456", edit.getText().toString());
        // Eight deletes empty the field, and the province layout comes back.
        keys(plate, "<<<<<<<<");
        assertEquals("", edit.getText().toString());
        assertEquals("京", view.getKeyboard().getKeys().get(0).label.toString());

        plate.onKey(Keyboard.KEYCODE_DONE, null);
        assertFalse(plate.isShow());
        plate.hideKeyboard();
        // After Done and one more hideKeyboard call, the dismiss callback has run exactly once in
        // total.
        assertEquals(1, closed[0]);
    }

    /**
     * Searches only the direct children of the content frame, and throws AssertionError when none
     * is a KeyboardView.
     */
    private KeyboardView findKeyboardView() {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof KeyboardView) {
                return (KeyboardView) content.getChildAt(i);
            }
        }
        throw new AssertionError("no keyboard shown");
    }
}
