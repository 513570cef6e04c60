/*
 * Shows a cached list of recorded locations with a street address for each, loaded five at a time
 * as the user pulls up at the end of the list. onCreate reads the list from ACache under
 * "location", marks the first entry, and splits it into pages with groupList. addNewDate then
 * fetches addresses for the current page on a worker thread and appends that page to setlist,
 * which backs the adapter, on the UI thread. The loading flag and pageIndex are shared between the
 * pull-up listener and that worker, so only one page is fetched at a time and fetching stops after
 * the last page.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.databridge.CoordinatePointsDetailAdapter;
import com.pelvomex.xiaoniuandroid.model.LocationInfo;
import com.pelvomex.xiaoniuandroid.utils.ACache;
import com.pelvomex.xiaoniuandroid.utils.AMapUtils;
import com.pelvomex.xiaoniuandroid.view.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

public class CoordinatePointsDetailsActivity extends NiuBaseActivity implements View.OnClickListener {

    /**
     * Entries read from the cache; groupList slices this same list, so the pages hold these
     * LocationInfo objects.
     */
    List<LocationInfo> list = new ArrayList<LocationInfo>();
    private PullToRefreshListView _pullToRefreshListView = null;
    protected EmptyLayout mErrorLayout = null;

    CoordinatePointsDetailAdapter coordinatePointsDetailAdapter;
    /**
     * Backing list handed to the adapter; it only grows, one page at a time, on the UI thread.
     */
    List<LocationInfo> setlist = new ArrayList<LocationInfo>();
    /**
     * Pages of at most pageSize entries built once in onCreate; pageIndex indexes into it.
     */
    List<List<LocationInfo>> lists;
    /**
     * Index of the next page to load; it is raised only after that page has been appended.
     */
    int pageIndex = 0;
    int pageSize = 5;
    Thread addressThread;
    /**
     * True from the start of a page load until its UI update has finished, so pull-ups during a
     * fetch do not start a second thread.
     */
    boolean loading = false;
    private GeocodeSearch mGeocoderSearch = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_coordinate_points_details);

        mGeocoderSearch = new GeocodeSearch(this);
        mErrorLayout = (EmptyLayout) findViewById(R.id.error_layout);
        if(mErrorLayout != null)
            mErrorLayout.setErrorType(2);

        list = (List<LocationInfo>) ACache.get(this).getAsObject("location");
        // The cast result must be a non-empty list here, because the first element is marked
        // before any paging.
        list.get(0).setFirst(true);
        lists =groupList(list);
        initView();
        addNewDate();
    }
    private void addNewDate() {
        loading = true;
        // getFromLocation answers synchronously, so each page's lookups run off the UI thread and
        // only the list update is posted back.
        addressThread = new Thread(new Runnable() {
            @Override
            public void run() {
                getAddress();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // pageIndex still points at the page just geocoded, because it is raised
                        // only after this loop.
                        for(LocationInfo locationInfo:lists.get(pageIndex)){
                            setlist.add(locationInfo);
                        }
                        coordinatePointsDetailAdapter.notifyDataSetChanged();
                        _pullToRefreshListView.onRefreshComplete();
                        mErrorLayout.setErrorType(4);
                        pageIndex++;
                        loading = false;
                    }
                });
            }
        });
        addressThread.start();
    }
    private void getAddress() {
        // Addresses are written into the shared LocationInfo objects before they enter setlist, so
        // rows appear with their address already set.
        for(LocationInfo locationInfo:lists.get(pageIndex)){
           String address= getAddress(new LatLng(Double.parseDouble(locationInfo.getLatitude()), Double.parseDouble(locationInfo.getLongitude())));
           locationInfo.setAddressDetail(address);
        }
    }
    private void initView() {
        findViewById(R.id.activity_user_action_selector).setOnClickListener(this);
        findViewById(R.id.tv).setOnClickListener(this);

         _pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.driver_list);
        // Only the pull from the end of the list triggers loading, which is why
        // onPullDownToRefresh does nothing.
        _pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        coordinatePointsDetailAdapter = new CoordinatePointsDetailAdapter(this, R.layout.coordinate_points_item, setlist);
        _pullToRefreshListView.setAdapter(coordinatePointsDetailAdapter);
        _pullToRefreshListView.getRefreshableView().setDividerHeight(0);

        _pullToRefreshListView.setClickable(false);
        _pullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {

                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        mErrorLayout.setErrorType(2);

                        // With a load running or every page shown, the refresh indicator is closed
                        // at once instead of loading.
                        if(!loading && pageIndex<lists.size()){
                            addNewDate();
                        }else {
                            _pullToRefreshListView.onRefreshComplete();
                        }

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_user_action_selector:
            case R.id.tv:
                finish();
                overridePendingTransition(R.anim.slide_none, R.anim.slide_down_out);
                break;

            default:
                break;
        }
    }

    /**
     * Cuts the list into subList views of pageSize items, the last one shorter; for 12 items this
     * gives [0,5), [5,10) and [10,12).
     */
    private List<List<LocationInfo>> groupList(List<LocationInfo> list){
        List<List<LocationInfo>> listGroup = new ArrayList<List<LocationInfo>>();
        int listSize=list.size();
        for (int i=0;i<list.size();i+=pageSize){
            if (pageSize+i>listSize){//作用为substring方法不会超标(也就意味着最后一组元素可以不是5个)
                pageSize=listSize-i;
            }
            List<LocationInfo> newList=list.subList(i, pageSize+i);
            listGroup.add(newList);
        }
        return listGroup;
    }
    /**
     * 把LatLng对象转化为LatLonPoint对象
     */
    private String getAddress(final LatLng latlng) {
      return  getAddress(AMapUtils.convertToLatLonPoint(latlng));
    }
    /**
     * 发送逆地理编码请求
     */

    private String getAddress(final LatLonPoint latLonPoint) {
     String strResult="";
         RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 3000,
                 GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        try {
             // Any exception, including a null result, leaves the empty string, so a failed lookup
             // shows a blank address.
             RegeocodeAddress result=mGeocoderSearch.getFromLocation(query);
            strResult=result.getFormatAddress();
        } catch (Exception e) {
        }
        return strResult;
    }
}
