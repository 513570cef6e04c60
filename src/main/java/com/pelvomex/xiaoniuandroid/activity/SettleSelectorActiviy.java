/*
 * Lets the user search companies by name and pick one to hand back to the screen that started it.
 * Each search sends request 5040 with the typed text. setResultJsonData replaces the shared
 * _listData with the CompanyInfo entries from the reply and refreshes MyAdapter, which draws its
 * rows straight from that list. Tapping a row returns that entry as the "companyInfo" extra with
 * RESULT_OK and closes the screen.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.CompanyInfo;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;
import com.pelvomex.xiaoniuandroid.view.Search.view.seach.KylinSearchView;
import com.pelvomex.xiaoniuandroid.view.Search.view.seach.OnSearchListener;
import com.pelvomex.xiaoniuandroid.view.SingleChoiceComplexItem;

import java.io.Serializable;
import java.util.ArrayList;

public class SettleSelectorActiviy extends NiuBaseActivity {
    public static final int ACTIVITY_RESULT_CODE = 1;
    private ListView _listview = null;
    private SearchView _searchView = null;
    private ArrayList<CompanyInfo> _listData = new ArrayList<>();

    KylinSearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settle_selector);
        TextView activity_title = (TextView) findViewById(R.id.activity_title);
        activity_title.setText(getTitle());
        searchView = (KylinSearchView) findViewById(R.id.searchView);
        View btn_back_activity = findViewById(R.id.btn_back_activity);
        btn_back_activity.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            }
        });
        _listview = (ListView) findViewById(R.id.listView);
        _listview.setDivider(new ColorDrawable(getResources().getColor(R.color.g5)));
        // The gap between rows is the value ViewUtils.dip2px returns for 20, painted in the g5
        // colour.
        _listview.setDividerHeight(ViewUtils.dip2px(this, 20.0F));
        _listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The launching intent is reused as the result, so any extras it carried go back
                // along with companyInfo.
                Intent intent = getIntent();
                // The position indexes _listData directly, because getItem returns only the
                // position. The cast needs CompanyInfo to be Serializable at runtime.
                intent.putExtra("companyInfo", (Serializable) _listData.get(position));
                setResult(Activity.RESULT_OK, intent);
                SettleSelectorActiviy.this.finish();
                SettleSelectorActiviy.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            }
        });
        //将listAdapt赋值给listview对象。
        myAdapter = new MyAdapter(this);
        // myAdapter has to be set before any search, because every branch of setResultJsonData
        // calls notifyDataSetChanged on it.
        _listview.setAdapter(myAdapter);

        searchView.setOnSearchListener(new OnSearchListener() {
            @Override
            public void search(String content) {
                // Each search builds its own parser and request 5040, with the typed text as
                // companyName.
                NiuDataParser _niuDataParser = new NiuDataParser(5040);
                _niuDataParser.setData("companyName", content);
                NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(5040, SettleSelectorActiviy.this);
                niuAsyncHttp.doCommunicate(_niuDataParser.getData());
            }
        });

    }

    MyAdapter myAdapter;

    /**
     * The list is cleared before the response is checked. A failed or negative-code reply
     * therefore leaves the list empty, and the adapter is refreshed to match.
     */
    public void setResultJsonData(JsonObject resultData) {
        _listData.clear();
        JsonObject jsonBody = null;
        if (resultData != null) {
            jsonBody = (JsonObject) resultData.get("body");
        }
        if (jsonBody == null || jsonBody.get("code").getAsInt() < 0) {
            myAdapter.notifyDataSetChanged();
            return;
        } else {
            try {
                ArrayList<CompanyInfo> _resultListData = null;
                JsonObject jsonContent = null;
                // When "content" is JSON null, jsonContent stays null and the next line throws.
                // The catch below swallows this, and the list stays cleared and is refreshed.
                if (!(jsonBody.get("content") instanceof JsonNull)) {
                    jsonContent = (JsonObject) jsonBody.get("content");
                }
                // Companies are read from body.content.arrCompanyInfo, as in
                // {"body":{"code":0,"content":{"arrCompanyInfo":[...]}}}, where any code of 0 or
                // more passes the check above.
                JsonArray content = (JsonArray) jsonContent.get("arrCompanyInfo");

                // The anonymous TypeToken subclass keeps the generic type ArrayList<CompanyInfo>
                // available at runtime for the conversion.
                _resultListData = Utils.getListFromJson(content, new TypeToken<ArrayList<CompanyInfo>>() {
                }.getType());
                // An empty array adds nothing, so the list stays cleared and the refresh shows no
                // rows.
                if (_resultListData.size() > 0) {
                    _listData.addAll(_resultListData);
                }
                // The adapter taken from the ListView is the same object as myAdapter, set in
                // onCreate.
                MyAdapter _adapter = (MyAdapter) _listview.getAdapter();
                _adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
                myAdapter.notifyDataSetChanged();
            }
        }


    }

    /**
     * The row count follows _listData, so every change to that list needs notifyDataSetChanged
     * before the ListView shows it.
     */
    class MyAdapter extends BaseAdapter {
        /**
         * 定义上下文对象
         */
        private Context context;

        /**
         * 有参构造
         */
        public MyAdapter(Context context) {
            super();
            this.context = context;
        }

        @Override
        public int getCount() {
            return _listData.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the CompanyInfo, so code that needs the entry reads
            // _listData.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Each call builds a new row of type 5040 with a null third argument and fills it from
            // the CompanyInfo at this position. convertView is not reused.
            SingleChoiceComplexItem singleChoiceComplexItem = new SingleChoiceComplexItem(5040, context, null);
            CompanyInfo companyInfo = _listData.get(position);
            singleChoiceComplexItem.getView(companyInfo);
            return singleChoiceComplexItem;
        }
    }

}
