package com.pelvomex.xiaoniuandroid.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.databridge.NoticeListAdapter;
import com.pelvomex.xiaoniuandroid.model.NoticeInfo;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;
import com.pelvomex.xiaoniuandroid.view.EmptyLayout;

import java.util.ArrayList;

public class NoticeListActivity extends NiuBaseActivity implements View.OnClickListener{

	private PullToRefreshListView _pullToRefreshListView = null;
	
	protected EmptyLayout mErrorLayout = null;
	private NiuDataParser _niuDataParser = null;
	private ArrayList<NoticeInfo> _listData = new ArrayList<NoticeInfo>();
	TextView tvTitle;
	TextView number;
	NoticeListAdapter noticeListAdapter;
	String count;
	boolean isFirst=true;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_list);
		
		initView();
		initDate();
		initStart();
	}
	
	private void initView() {
		tvTitle  = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("公告");
		findViewById(R.id.ivBack).setOnClickListener(this);
		
		mErrorLayout = (EmptyLayout)findViewById(R.id.error_layout);
		number = (TextView)findViewById(R.id.number);
		
		_pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list);//创建一个ListView对象  
		_pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		_pullToRefreshListView.getRefreshableView()
		.setDivider(new ColorDrawable(getResources().getColor(R.color.g5)));
		_pullToRefreshListView.getRefreshableView().setDividerHeight(
				ViewUtils.dip2px(this, 20.0F));
		noticeListAdapter = new NoticeListAdapter(this, R.layout.notice_list_item, _listData);
		_pullToRefreshListView.setAdapter(noticeListAdapter);//对_pullToRefreshListView设置Adapter  
		_pullToRefreshListView.setClickable(false);
		_pullToRefreshListView.getRefreshableView().setCacheColorHint(0);
		if(mErrorLayout != null){
			mErrorLayout.setErrorType(2);
		}
		
		_pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {  
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {  
                //这里处理下拉刷新的任务
                _niuDataParser.setData("pageIndex",0);
        		requestData();
            }  
            
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView){  
            	//这里处理上拉刷新的任务
            	int page = (Integer) _niuDataParser.getDataByKey("pageIndex");
            	_niuDataParser.setData("pageIndex", page + 1);
            	requestData();
            }         
        });  
	}
	
	private void initDate() {
		count = NiuApplication.getInstance().getSharedPreferencesUtils().loadStringSharedPreference("unReadCount", "0");
	}

	private void initStart() {
		_niuDataParser = new NiuDataParser(7000);
		_niuDataParser.setData("pageIndex",0);
		_niuDataParser.setData("pageSize",10); 
		requestData();		
	}
	
	private void requestData() {
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(7000,this);
		niuAsyncHttp.doCommunicate(_niuDataParser.getData());
	}
	
	public void setResultJsonData(JsonObject rootObject,int nService){	
		JsonObject content = null;
		mErrorLayout.setErrorType(4);
		_pullToRefreshListView.onRefreshComplete();
		JsonObject bodyObject = (rootObject != null) ? (JsonObject) rootObject
				.get("body") : null;
		if (bodyObject != null && bodyObject.get("code").getAsInt() >= 0) {

			if ((Integer) _niuDataParser.getDataByKey("pageIndex") == 0) {
				_listData.clear();
			}
			if (!(bodyObject.get("content") instanceof JsonNull)) {
				switch (nService) {
				case 7000:
					content = (bodyObject.get("content") instanceof JsonNull) ? null
							: (JsonObject) bodyObject
									.get("content");

					if (content != null
							&& !(content.get("arrNoticeInfo") instanceof JsonNull)) {
						String notice;
						if(isFirst&&content.has("totalCount")){
							
							if(content.get("totalCount") instanceof JsonNull){
								notice = "0";
							}else{
								notice = content.get("totalCount").getAsString();
							}
							
							number.setVisibility(View.VISIBLE);
							if(TextUtils.isEmpty(notice)){
								number.setVisibility(View.GONE);
							}else{
								if(Integer.parseInt(count)>Integer.parseInt(notice)){
									number.setVisibility(View.GONE);
								}else{
									int unReadNumber = Integer.parseInt(notice)-Integer.parseInt(count);
									if(unReadNumber>99){
										number.setText("99+");
									}else if(unReadNumber!=0){
										number.setText(String.valueOf(unReadNumber));
									}else{
										number.setVisibility(View.GONE);
									}
								}
							}
							
							NiuApplication.getInstance()
							.getSharedPreferencesUtils().saveSharedPreferences("unReadCount", notice);
						}
						isFirst=false;
						JsonArray arrDriverChargeCollectionInfo = (JsonArray) content
								.get("arrNoticeInfo");
						ArrayList<NoticeInfo> resultListData = Utils
								.<NoticeInfo> getListFromJson(
										arrDriverChargeCollectionInfo,
										new TypeToken<ArrayList<NoticeInfo>>() {}.getType());
						if (resultListData != null
								&& resultListData.size() > 0)
							_listData.addAll(resultListData);
					}
					break;
				default:
					break;
				}		
			}
			noticeListAdapter.notifyDataSetChanged();					
		} else {
			int page = (Integer) _niuDataParser.getDataByKey("pageIndex");
			if (page > 0) {
				_niuDataParser.setData("pageIndex", page - 1);
			}
			ViewUtils.alertMessage(this, bodyObject);
		}
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ivBack:
			finish();
			break;
		default:
			break;
		}
	}
	
}
