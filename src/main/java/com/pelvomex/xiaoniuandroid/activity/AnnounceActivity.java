/*
 * Shows a menu of three public notice entries. Each entry opens NewsActivity, passing a "url"
 * extra with the page address and a "name" extra with the page title. onCreate binds the back
 * button and the three NiuItem views to this activity as their click listener and sets each item's
 * icon.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.view.NiuItem;

public class AnnounceActivity extends NiuBaseActivity implements View.OnClickListener{
	NiuItem oneItem;
	NiuItem twoItem;
	NiuItem threeItem;
	@Override
	public void onClick(View v) {
		// The three item cases differ only in the url and name extras they put on the intent; each
		// uses the same right-to-left slide transition.
		switch(v.getId()){
			case R.id.btn_back_activity:
				// Back closes the screen with the default transition, since no
				// overridePendingTransition is called here.
				finish();
				break;
			case R.id.oneItem:
				Intent intent=new Intent(this,NewsActivity.class);
				intent.putExtra("url","https://www.freight-portal.example/api/appApi/publicity/freight/");
				intent.putExtra("name","网络货运公示");
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
			case R.id.twoItem:
				Intent intent2 = new Intent(this, NewsActivity.class);
				intent2.putExtra("url", "https://www.freight-portal.example/api/appApi/publicity/carrierEvaluate/");
				intent2.putExtra("name", "承运人评价公示");
				startActivity(intent2);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
			case R.id.threeItem:
				Intent intent3 = new Intent(this, NewsActivity.class);
				intent3.putExtra("url", "https://www.freight-portal.example/api/appApi/publicity/consultComplaint/");
				intent3.putExtra("name", "咨询与投诉公示");
				startActivity(intent3);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_announce);
		((TextView) findViewById(R.id.activity_title)).setText("公示");
		findViewById(R.id.btn_back_activity).setOnClickListener(this);
		oneItem=(NiuItem) findViewById(R.id.oneItem);
		twoItem=(NiuItem) findViewById(R.id.twoItem);
		threeItem=(NiuItem) findViewById(R.id.threeItem);
		oneItem.setOnClickListener(this);
		twoItem.setOnClickListener(this);
		threeItem.setOnClickListener(this);
		// Icons are set after the listeners are attached; each item gets its own drawable.
		oneItem.setIcon(R.drawable.announce_one);
		twoItem.setIcon(R.drawable.announce_two);
		threeItem.setIcon(R.drawable.announce_three);
	}
}
