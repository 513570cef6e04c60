/*
 * Builds shared view pieces directly in a Robolectric activity and checks what they show and
 * report. The tests cover EmptyLayout's state switching and retry click, NiuMoreMenu's action
 * sheet, and the rows that PicListAdapter and CoordinatePointsDetailAdapter produce through
 * getView. No server is involved: views are read by resource id through the text helper, or taken
 * from the dialog that ShadowDialog recorded last.
 */
package com.pelvomex.xiaoniuandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.actionsheet.ActionSheet;
import com.pelvomex.xiaoniuandroid.databridge.CoordinatePointsDetailAdapter;
import com.pelvomex.xiaoniuandroid.databridge.PicListAdapter;
import com.pelvomex.xiaoniuandroid.model.DeskItem;
import com.pelvomex.xiaoniuandroid.model.LocationInfo;
import com.pelvomex.xiaoniuandroid.utils.NiuMoreMenu;
import com.pelvomex.xiaoniuandroid.view.EmptyLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The list screens' state overlay, the screens' "more" menu, and the rows of the photo slots and
 * track points lists.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedViewsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void emptyLayoutShowsEachStateAndRetriesOnlyAfterAnError() {
        // A new layout starts with its progress view visible.
        EmptyLayout empty = new EmptyLayout(activity, null);
        final int[] retries = {0};
        empty.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retries[0]++;
            }
        });
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty_progress).getVisibility());

        empty.setNoDataContent("平台上没有找到该用户");
        // With type 7, the text from setNoDataContent is shown, progress is hidden, and a click
        // does not reach the listener.
        empty.setErrorType(7);
        assertEquals("平台上没有找到该用户", text(empty, R.id.empty_text));
        assertEquals(View.GONE, empty.findViewById(R.id.empty_progress).getVisibility());
        empty.performClick();
        assertEquals(0, retries[0]);

        // Type 1 shows the network error string and is the only state here in which a click
        // reaches the listener.
        empty.setErrorType(1);
        assertEquals(activity.getString(R.string.empty_network_error), text(empty, R.id.empty_text));
        empty.performClick();
        assertEquals(1, retries[0]);

        // Type 8 shows the default no-data string instead of the custom one, and type 4 hides the
        // whole layout.
        empty.setErrorType(8);
        assertEquals(activity.getString(R.string.empty_no_data), text(empty, R.id.empty_text));
        empty.setErrorType(4);
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void moreMenuReportsEntriesFromOneAndCancelAsZero() {
        final List<Integer> chosen = new ArrayList<>();
        NiuMoreMenu menu = new NiuMoreMenu(activity, new String[]{"编辑", "删除"}, new ActionSheet.OnActionSheetItemSelected() {
            @Override
            public void onActionSheetItemSelected(Activity a, int whichButton) {
                chosen.add(whichButton);
            }
        });
        // The rows are the first child of the dialog content. Rows 0 and 1 are the entries,
        // numbered from 1 for the callback, and row 2 reports 0, so clicking row 1 and then row 2
        // gives [2, 0].
        menu.popNiuMoreMenu(false);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ViewGroup rows = (ViewGroup) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, rows.getChildCount());
        rows.getChildAt(1).performClick();
        assertFalse(sheet.isShowing());

        menu.popNiuMoreMenu(false);
        // Each pop shows a new dialog, so the rows are read again from the latest one.
        rows = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        rows.getChildAt(2).performClick();
        assertEquals(Arrays.asList(2, 0), chosen);

        // Passed true, the sheet has two rows, one fewer than with false.
        menu.popNiuMoreMenu(true);
        rows = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, rows.getChildCount());
    }

    @Test
    public void photoSlotsShowNameOrPhotoAndTagTheirSignAndIndex() {
        final List<String> tags = new ArrayList<>();
        // The slot built with true as its fourth argument shows its name with a leading "*".
        List<DeskItem> slots = new ArrayList<>(Arrays.asList(
                new DeskItem("idFrontPhotoFileID", false, "身份证正面", true, ""),
                new DeskItem("licensePhotoFileID", false, "驾驶证", false, "")));
        PicListAdapter adapter = new PicListAdapter(activity, slots, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tags.add((String) v.getTag());
            }
        });
        FrameLayout parent = new FrameLayout(activity);
        View first = adapter.getView(0, null, parent);
        assertEquals("*身份证正面", text(first, R.id.tv));
        // With an empty last argument, the ll block is shown and the image view is gone.
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.iv).getVisibility());
        // A click delivers a tag of the key, a comma and the position, as in
        // "licensePhotoFileID,1".
        adapter.getView(1, null, parent).performClick();
        assertEquals(Arrays.asList("licensePhotoFileID,1"), tags);
    }

    @Test
    public void trackPointRowsBindThroughOneHolderPerRow() {
        // Gson fills the fields by name, and "first":true marks this point as the start.
        LocationInfo start = new com.google.gson.Gson().fromJson(
                "{\"latitude\":\"39.9\",\"longitude\":\"116.4\",\"first\":true}", LocationInfo.class);
        LocationInfo next = new com.google.gson.Gson().fromJson(
                "{\"latitude\":\"40.0\",\"longitude\":\"116.5\"}", LocationInfo.class);
        next.setAddressDetail("北京市朝阳区");
        CoordinatePointsDetailAdapter adapter = new CoordinatePointsDetailAdapter(activity,
                R.layout.coordinate_points_item, Arrays.asList(start, next));
        LinearLayout parent = new LinearLayout(activity);
        View row = adapter.getView(0, null, parent);
        // Shows longitude before latitude; only the start row gets the "起点" prefix and two spaces.
        assertEquals("起点  116.4, 39.9", text(row, R.id.location));
        // Passing the row back as convertView returns the same view, rebound to the second point
        // through its holder.
        View reused = adapter.getView(1, row, parent);
        assertSame(row, reused);
        assertEquals("116.5, 40.0", text(row, R.id.location));
        assertEquals("北京市朝阳区", text(row, R.id.address));
    }
}
