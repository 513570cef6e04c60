/*
 * Builds a discovery screen once in onCreate and returns that same view from each onCreateView
 * call, first detaching it from any earlier parent. Four category buttons open ShowUrlActivity
 * with a numeric type and a URL. The QR code button is wired to onClick but starts nothing, and
 * the add button is hidden. onStart sets the title and shows a call button that opens the dialer
 * with the current mobile number.
 */
package com.pelvomex.xiaoniuandroid.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.activity.ShowUrlActivity;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;

public class DiscoveryFragment extends NiuBaseFragment implements View.OnClickListener {

	/**
	 * Inflated once in onCreate and reused by every onCreateView, so it outlives the fragment's
	 * view cycle; onStart reads it, so onCreate must run first.
	 */
	private View _mainView;
	/**
	 * Request code for startActivityForResult on the host activity, so the result is delivered to
	 * the activity's onActivityResult.
	 */
	public static final int ACTIVITY_RESULT_CODE=1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The pager is passed only to supply layout parameters; attachToRoot false keeps the view
		// unattached so onCreateView can hand it to the container.
		_mainView = getActivity().getLayoutInflater().inflate(R.layout.fragment_discovery,
				(ViewGroup)getActivity().findViewById(R.id.vPager), false);
		_mainView.findViewById(R.id.btn_activity_qr_code).setOnClickListener(this);
		_mainView.findViewById(R.id.btn_add_activity).setVisibility(View.GONE);
		_mainView.findViewById(R.id.btn_activity_logistics_park).setOnClickListener(this);
		_mainView.findViewById(R.id.btn_activity_parking_lot).setOnClickListener(this);
		_mainView.findViewById(R.id.btn_activity_gas_station).setOnClickListener(this);
		_mainView.findViewById(R.id.btn_activity_auto_parts).setOnClickListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The reused view may still sit in the container from an earlier onCreateView; a view that
		// already has a parent cannot be added again. removeAllViewsInLayout clears every child of
		// that parent, not only this view.
		ViewGroup tempParent = (ViewGroup)_mainView.getParent();
		if (tempParent != null)
			tempParent.removeAllViewsInLayout();
		return _mainView;
	}

	@Override
	public void onClick(View v) {
		// Stays null for any id not matched below, such as the QR code button.
		Intent intent = null;
		switch (v.getId()) {
			case R.id.btn_activity_logistics_park:
				intent=new Intent(getActivity(), ShowUrlActivity.class);
				// The four cases share one URL and differ only in the type extra (4 to 7), which
				// is all that tells the categories apart.
				intent.putExtra("type",4);
				intent.putExtra("Url","http://m.amap.com/around/?locations=p1&keywords=p2&defaultIndex=1&defaultView=&searchRadius=5000&key=YOUR_AMAP_KEY");
				break;
			case R.id.btn_activity_parking_lot:
				intent=new Intent(getActivity(), ShowUrlActivity.class);
				intent.putExtra("type",5);
				intent.putExtra("Url","http://m.amap.com/around/?locations=p1&keywords=p2&defaultIndex=1&defaultView=&searchRadius=5000&key=YOUR_AMAP_KEY");
				break;
			case R.id.btn_activity_gas_station:
				intent=new Intent(getActivity(),ShowUrlActivity.class);
				intent.putExtra("type",6);
				intent.putExtra("Url","http://m.amap.com/around/?locations=p1&keywords=p2&defaultIndex=1&defaultView=&searchRadius=5000&key=YOUR_AMAP_KEY");
				break;
			case R.id.btn_activity_auto_parts:
				intent=new Intent(getActivity(), ShowUrlActivity.class);
				intent.putExtra("type",7);
				intent.putExtra("Url","http://m.amap.com/around/?locations=p1&keywords=p2&defaultIndex=1&defaultView=&searchRadius=5000&key=YOUR_AMAP_KEY");
				break;
		}
		// buttons without a target screen (e.g. the QR code one) have nothing to start
		if (intent == null)
			return;
		// Started from the host activity so that the slide transition, which must follow the start
		// call, applies to that activity.
		getActivity().startActivityForResult(intent, DiscoveryFragment.ACTIVITY_RESULT_CODE);
		getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}




	@Override
	public void onStart() {
		super.onStart();
		((TextView)_mainView.findViewById(R.id.activity_title)).setText("发现");
		ImageButton ib = (ImageButton)_mainView.findViewById(R.id.ib_call);
		ib.setVisibility(View.VISIBLE);
		ib.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in; it places no call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"  + ViewUtils.getCurrentMobile()));
				startActivity(intent);
			}
		});
	}

	@Override
	public void onStop() {
		super.onStop();
	}


}
