/*
 * Builds a PullToRefreshListView with two rows inside a Robolectric activity, plus a listener that
 * logs each pull direction into calls. The tests then replay drags as raw touch events. drag sends
 * a down, four evenly spaced moves and an up, so the listener log shows which gestures started a
 * refresh.
 */
package com.handmark.pulltorefresh.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The list screens page through a PullToRefreshListView: the mode decides which pulls call the
 * listener, a running pull blocks the next until onRefreshComplete, and the list's first row is at
 * position 1 (the screens read their data at position - 1).
 */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

    private final List<String> calls = new ArrayList<>();
    private PullToRefreshListView list;

    @Before
    public void setUp() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        list = new PullToRefreshListView(activity, null);
        activity.setContentView(list);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("up");
            }
        });
        // Runs anything posted during setup before the tests touch the list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 4; i++) {
            // Quarter steps: 100 to 500 moves through 200, 300, 400 and 500, 10 ms apart, with the
            // up at 50 ms.
            float y = fromY + (toY - fromY) * i / 4;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    @Test
    public void modeDecidesWhichPullsRefresh() {
        list.setMode(PullToRefreshBase.Mode.DISABLED);
        // Disabled mode ignores both pulls, so nothing is logged.
        drag(100, 500);
        drag(500, 100);
        list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // From the end only: the pull down is ignored and the first pull up logs up.
        drag(100, 500);
        drag(500, 100);
        // This pull up is blocked because the first refresh has not been completed.
        drag(500, 100);
        list.onRefreshComplete();
        list.setMode(PullToRefreshBase.Mode.BOTH);
        // After onRefreshComplete and with both ends on, the pull down logs down, giving up then
        // down.
        drag(100, 500);
        assertEquals(Arrays.asList("up", "down"), calls);
    }

    @Test
    public void firstRowIsAtPositionOne() {
        list.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                calls.add(position + " " + parent.getItemAtPosition(position));
            }
        });
        ListView listView = list.getRefreshableView();
        // Clicking position 1 reports the adapter's first item, a; position 0 is a disabled extra
        // row ahead of it.
        listView.performItemClick(listView.getChildAt(1), 1, 0);
        assertEquals(Arrays.asList("1 a"), calls);
        assertFalse(listView.getAdapter().isEnabled(0));
    }
}
