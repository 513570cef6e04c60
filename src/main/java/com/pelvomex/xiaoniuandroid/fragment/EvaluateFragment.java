/*
 * Shows a rating form for one record, set up from the arguments passed to newInstance and from any
 * earlier RatingInfo held by the host activity. Drivers see six sub-ratings; items five and six
 * appear only when a reply to request 7128 enables them. Other users see a single rating bar.
 * Stored scores pre-fill the bars and lock them. The submit button, shown only to users with a
 * company ID, sends every bar value and the comment through EvaluatePresenter, and getData hands
 * the presenter's result to the host activity.
 */
package com.pelvomex.xiaoniuandroid.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.activity.UserActionSelectorActivity;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.interfaces.EvaluateViewInterface;
import com.pelvomex.xiaoniuandroid.model.RatingInfo;
import com.pelvomex.xiaoniuandroid.model.RatingSettingInfo;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.presenter.EvaluatePresenter;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;

import java.util.ArrayList;

public class EvaluateFragment extends MVPBaseNiuFragment<EvaluateViewInterface,EvaluatePresenter> implements EvaluateViewInterface {
	private EditText comment;
	private String _companyID;
	private int type;
	private int ratingType;
	private String _recordID;
	/**
	 * Set only by the six-argument newInstance; when empty, submit uses the sendNetData overload
	 * without it.
	 */
	private String ratingID;
	private RatingBar ratingBar;
	private RatingInfo ratingInfo;
	/**
	 * Chooses between the six sub-rating bars and the single default bar.
	 */
	private boolean isDriver;
	private RatingBar ratingbar1;
	private RatingBar ratingbar2;
	private RatingBar ratingbar3;
	private RatingBar ratingbar4;
	private RatingBar ratingbar5;
	private RatingBar ratingbar6;
	private LinearLayout ll;
	private LinearLayout llfive;
	private LinearLayout llsix;
	private TextView tv5,tv6;

	/**
	 * Leaves ratingID out of the arguments, so getString returns null for it later.
	 */
	public static EvaluateFragment newInstance(String _companyID,int type,String _recordID, int ratingType,boolean isDriver) {
		EvaluateFragment fragment = new EvaluateFragment();
		Bundle args = new Bundle();
		args.putString("_companyID", _companyID);
		args.putInt("type", type);
		args.putInt("ratingType", ratingType);
		args.putString("_recordID", _recordID);
		args.putBoolean("isDriver",isDriver);
		fragment.setArguments(args);
		return fragment;
	}
	public static EvaluateFragment newInstance(String _companyID,int type,String _recordID, int ratingType, String ratingID,boolean isDriver) {
		EvaluateFragment fragment = new EvaluateFragment();
		Bundle args = new Bundle();
		args.putString("_companyID", _companyID);
		args.putInt("type", type);
		args.putInt("ratingType", ratingType);
		args.putString("_recordID", _recordID);
		args.putString("ratingID", ratingID);
		args.putBoolean("isDriver",isDriver);
		fragment.setArguments(args);
		return fragment;
	}


	@Override
	protected View setFragmentView(LayoutInflater inflater) {
		// Without arguments every field keeps its default: null strings, 0 for the ints and false
		// for isDriver.
		if (getArguments() != null) {
			_companyID = getArguments().getString("_companyID");
			type = getArguments().getInt("type");
			ratingType = getArguments().getInt("ratingType");
			_recordID = getArguments().getString("_recordID");
			ratingID = getArguments().getString("ratingID");
			isDriver=getArguments().getBoolean("isDriver",false);
		}
		View view=inflater.inflate(R.layout.fragment_evaluate,null);

		comment = (EditText) view.findViewById(R.id.context);
		comment.requestFocus();

		// The cast requires the host to be UserActionSelectorActivity, or it throws
		// ClassCastException. A non-null ratingInfo holds an earlier rating whose comment and
		// scores pre-fill the form.
		ratingInfo = ((UserActionSelectorActivity) this.getActivity()).getRatingInfo();
		if (ratingInfo != null) {
			comment.setText(ratingInfo != null ? ratingInfo.getComment() : null);
		}

		ratingBar =
				(RatingBar)view.findViewById(R.id.ratingbar_default);
		ll=(LinearLayout)view.findViewById(R.id.ll);
		tv5=(TextView)view.findViewById(R.id.tv5);
		tv6=(TextView)view.findViewById(R.id.tv6);
		llfive=(LinearLayout)view.findViewById(R.id.llfive);
		llsix=(LinearLayout)view.findViewById(R.id.llsix);
		ratingbar1=(RatingBar)view.findViewById(R.id.ratingbar1);
		ratingbar2=(RatingBar)view.findViewById(R.id.ratingbar2);
		ratingbar3=(RatingBar)view.findViewById(R.id.ratingbar3);
		ratingbar4=(RatingBar)view.findViewById(R.id.ratingbar4);
		ratingbar5=(RatingBar)view.findViewById(R.id.ratingbar5);
		ratingbar6=(RatingBar)view.findViewById(R.id.ratingbar6);
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// Keeps one star as the minimum. Dragging to empty gives 0, and setRating(1) fires
				// this listener again with 1, which then stops.
				if (rating == 0) {
					ratingBar.setRating(1);
				}
			}
		});
		// Each sub-bar gets the same one-star floor.
		ratingbar1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {//运输效率评分
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				if (rating == 0) {
					ratingbar1.setRating(1);
				}
			}
		});
		ratingbar2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {//运输安全性评分
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				if (rating == 0) {
					ratingbar2.setRating(1);
				}
			}
		});
		ratingbar3.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {//服务质量评分
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				if (rating == 0) {
					ratingbar3.setRating(1);
				}
			}
		});
		ratingbar4.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {//消费者满意度评分
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				if (rating == 0) {
					ratingbar4.setRating(1);
				}
			}
		});
		ratingbar5.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {//第五项评分
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				if (rating == 0) {
					ratingbar5.setRating(1);
				}
			}
		});
		ratingbar6.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {//第六项评分
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				if (rating == 0) {
					ratingbar6.setRating(1);
				}
			}
		});
		if (isDriver) {
			ratingBar.setVisibility(View.GONE);
			ll.setVisibility(View.VISIBLE);
			if(ratingInfo!=null){
				// Only scores that are not empty are applied; those bars become indicators, so
				// stored ratings are read-only while bars without a score stay editable.
				setRatingBar(ratingbar1,ratingInfo.getTransportEfficiencyScore());
				setRatingBar(ratingbar2,ratingInfo.getTransportSecurityScore());
				setRatingBar(ratingbar3,ratingInfo.getServiceQualityScore());
				setRatingBar(ratingbar4,ratingInfo.getConsumerSatisfactionScore());
				setRatingBar(ratingbar5,ratingInfo.getExt1());
				setRatingBar(ratingbar6,ratingInfo.getExt2());
			}
		}else {
			ratingBar.setVisibility(View.VISIBLE);
			ll.setVisibility(View.GONE);
			if(ratingInfo!=null){
				setRatingBar(ratingBar,ratingInfo.getScore());
			}

		}
		// Assumes getUserInfo() is not null. The submit button shows only when the user has
		// company info with a non-empty company ID.
		if(NiuApplication.getInstance().getUserInfo().getCompanyInfo()!=null&&!TextUtils.isEmpty(NiuApplication.getInstance().getUserInfo().getCompanyInfo().getCompanyID())){
			view.findViewById(R.id.btnQuotation).setVisibility(View.VISIBLE);
		}else{
			view.findViewById(R.id.btnQuotation).setVisibility(View.GONE);
		}
		view.findViewById(R.id.btnQuotation).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Items five and six default to 5 while their rows are hidden. With only item five
				// enabled, sixScore is sent as 5.
				int fiveScore=5;
				int sixScore=5;
				if(llfive.getVisibility()==View.VISIBLE){
					// The int cast truncates, so a half-star rating of 3.5 is sent as 3.
					fiveScore=(int)ratingbar5.getRating();
				}
				if(llsix.getVisibility()==View.VISIBLE){
					sixScore=(int)ratingbar6.getRating();
				}
				// Both calls send the same values, including ratings from bars hidden for this
				// user; the second call also passes ratingID.
				if (TextUtils.isEmpty(ratingID)) {
					mPresenter.sendNetData(fiveScore,sixScore,isDriver,(int)ratingbar1.getRating(),(int)ratingbar2.getRating(),(int)ratingbar3.getRating(),(int)ratingbar4.getRating(),(int) ratingBar.getRating(), comment.getText().toString().trim(), ratingType, _companyID, type, _recordID);
				} else {
					mPresenter.sendNetData(fiveScore,sixScore,isDriver,(int)ratingbar1.getRating(),(int)ratingbar2.getRating(),(int)ratingbar3.getRating(),(int)ratingbar4.getRating(),(int) ratingBar.getRating(), comment.getText().toString().trim(), ratingType, _companyID, type, _recordID, ratingID);
				}
			}
		});
		// Only drivers with company info ask the server which extra items apply. The call reads
		// the company info without a null check.
		if(isDriver&&NiuApplication.getInstance().getUserInfo().getCompanyInfo()!=null){
			getDriverEvaluateItem();
		}
		return view;
	}

	@Override
	protected EvaluatePresenter createPresenter() {
		// Also stored in mPresenter, which the submit listener calls.
		mPresenter=new EvaluatePresenter(this);
		return mPresenter;
	}

	@Override
	protected void getNetData() {

	}

	/**
	 * A null or empty score leaves the bar untouched and editable; otherwise ViewUtils.displayStar
	 * turns the string into a star count.
	 */
	private void setRatingBar(RatingBar ratingBar,String ratingCount){
		if(!TextUtils.isEmpty(ratingCount)){
			ratingBar.setIsIndicator(true);
			int starNum = ViewUtils.displayStar(ratingCount);
			ratingBar.setRating(starNum);
		}
	}

	/**
	 * The cast again requires UserActionSelectorActivity as the host.
	 */
	@Override
	public void getData(JsonObject result) {
		((UserActionSelectorActivity) this.getActivity()).setResultJsonData(result);
	}
	/**
	 * 获取标准中的司机评分项的名称内容
	 */
	private void getDriverEvaluateItem(){
		// The same service number goes to the parser and the request, and it must match the case
		// in setResultJsonData.
		NiuDataParser _niuDataParser = new NiuDataParser(7128);
		_niuDataParser.setData("agentCode", NiuApplication.getInstance().getUserInfo().getCompanyInfo().getCompanyAgentCode());
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(7128, this);
		niuAsyncHttp.doCommunicate(_niuDataParser.getData());
	}

	/**
	 * Treats a body code of 0 or more as success. A missing body or a negative code goes to
	 * alertMessage, which then receives a null body when the body is missing.
	 */
	public void setResultJsonData(JsonObject jsonObject,int nService) {

		JsonObject jsonBody = null;
		if( jsonObject != null) jsonBody = (JsonObject)jsonObject.get("body");
		JsonObject jsonContent;
		if (jsonBody != null && jsonBody.get("code").getAsInt() >= 0) {
			// Content of JsonNull is skipped without any message, and only service 7128 is
			// handled.
			if (!(jsonBody.get("content") instanceof JsonNull)) {
				switch (nService) {
					case 7128:
						jsonContent = null;
						if (!(jsonBody.get("content") instanceof JsonNull)) jsonContent = (JsonObject) jsonBody.get("content");
						if (jsonContent != null && !(jsonContent.get("arrRatingSettingInfo") instanceof JsonNull)) {
							JsonArray arrCompanyInfo = (JsonArray) jsonContent.get("arrRatingSettingInfo");
							ArrayList<RatingSettingInfo> resultListData = Utils.getListFromJson(arrCompanyInfo, new TypeToken<ArrayList<RatingSettingInfo>>() {
							}.getType());
							// A list with one entry sets only item five; item six is then hidden.
							// Entries 0 and 1 map to items five and six.
							if(resultListData!=null&&resultListData.size()>0){

								// For a reply of [{enableStatus "1", settingDesc D}, {enableStatus
								// "0"}], row five shows "D：" and row six is hidden.
								if(resultListData.get(0).getEnableStatus().equals("1")){
									tv5.setText(resultListData.get(0).getSettingDesc()+"：");
									llfive.setVisibility(View.VISIBLE);
								}else{
									llfive.setVisibility(View.GONE);
								}
								// The size check stops index 1 from being read when only one
								// setting is returned.
								if(resultListData.size()>1&&resultListData.get(1).getEnableStatus().equals("1")){
									tv6.setText(resultListData.get(1).getSettingDesc()+"：");
									llsix.setVisibility(View.VISIBLE);
								}else{
									llsix.setVisibility(View.GONE);
								}
							}
						}
						break;
				}
			}


		} else {
			ViewUtils.alertMessage(EvaluateFragment.this, jsonBody);
		}


	}


}
