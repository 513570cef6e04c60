/*
 * Builds the layout in code on a plain Activity under Robolectric and drives it only through
 * synthetic touch events and view clicks. setUp binds two rows, "a" and "b", and registers a
 * refresh and load-more listener. That listener and the tests' own click listeners all append to
 * the shared calls list, so each test asserts the exact order of events. drag turns one gesture
 * into a DOWN, four evenly spaced MOVEs and an UP.
 */
package com.scwang.smartrefresh.layout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The list screens page through a SmartRefreshLayout around a RecyclerView bound by a BaseQuickAdapter:
 * pulling down reloads page 0, pulling up at the end asks for the next page, and taps on a row or on a
 * row's registered child report the row's position.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartRefreshLayoutTest {

    /**
     * A fresh list per test, as JUnit creates a new instance for each test method.
     */
    private final List<String> calls = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<String, BaseViewHolder> adapter;

    @Before
    public void setUp() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Rows use Android's two-line item; convert puts the item in text1 and registers text2 as
        // a child click target, which the child tap relies on.
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_2, null) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(android.R.id.text1, item).addOnClickListener(android.R.id.text2);
            }
        };
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        refreshLayout = new SmartRefreshLayout(activity);
        // The RecyclerView is the layout's only child and so its content.
        refreshLayout.addView(recyclerView);
        activity.setContentView(refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                calls.add("loadMore");
            }
        });
        adapter.setNewData(new ArrayList<>(Arrays.asList("a", "b")));
        // Runs posted main-looper work so both rows are bound and laid out before any test counts
        // or drags over them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void drag(float fromY, float toY) {
        // All events of one gesture share down time t; event times run 10 ms apart, with UP at
        // t+50.
        long t = SystemClock.uptimeMillis();
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 4; i++) {
            // For drag(100, 500) the moves go to 200, 300, 400 and 500, all at x = 50.
            float y = fromY + (toY - fromY) * i / 4;
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    @Test
    public void pullsRefreshAndLoadOnePageAtATime() {
        // The second pull comes while the first refresh is still running, so onRefresh must be
        // called only once.
        drag(100, 500);
        drag(100, 500);
        assertEquals(Arrays.asList("refresh"), calls);

        // After the refresh is finished, two pulls up give one loadMore for the same reason; a 20
        // px pull after finishLoadMore is expected to give none.
        refreshLayout.finishRefresh(true);
        drag(500, 100);
        drag(500, 100);
        refreshLayout.finishLoadMore();
        drag(500, 480);
        assertEquals(Arrays.asList("refresh", "loadMore"), calls);

        // With load more off, a full pull up adds no call.
        refreshLayout.setEnableLoadMore(false);
        drag(500, 100);
        assertEquals(2, calls.size());
    }

    @Test
    public void bindsRowsAndReportsRowAndChildTaps() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                calls.add("row " + a.getData().get(position));
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                calls.add("child " + position);
            }
        });
        // Both rows were laid out by the looper idle in setUp.
        assertEquals(2, recyclerView.getChildCount());
        View second = recyclerView.getChildAt(1);
        assertEquals("b", ((TextView) second.findViewById(android.R.id.text1)).getText().toString());

        second.performClick();
        // A tap on the registered text2 child reports the row position, 1, not the row's item.
        second.findViewById(android.R.id.text2).performClick();
        assertEquals(Arrays.asList("row b", "child 1"), calls);
    }
}
