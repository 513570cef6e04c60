/*
 * Shows the order list, with its filters held in the base class's NiuDataParser. onCreate passes
 * super.onCreate a bundle with the service number, the list view id and the initial order status.
 * It then wires the title-bar buttons, the departure and destination pickers, the audit-status
 * action sheet and four status tabs. Each filter change writes or clears one parser key, calls
 * doService to reload, and for tabs moves the highlight through tvChangeShow. Tapping a row opens
 * the dispatch list when BIZ is TRACE, otherwise the order detail, keyed by that row's order ID.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.actionsheet.ActionSheet4WeChat;
import com.pelvomex.xiaoniuandroid.actionsheet.ActionSheetConfig;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.model.OrderAbstractInfo;

public class OrderListActivity  extends NiuListActivity  implements View.OnClickListener {

    /**
     * Label of the audit-status menu; it shows the chosen action sheet entry, or 审核状态 again after
     * the sheet is cancelled.
     */
    TextView three_textView;

    /**
     * The four order-status tabs; once any tab is chosen, tvChangeShow keeps exactly one of them
     * highlighted.
     */
    TextView tv_all ,tv_unconfirmed,tv_executing,  tv_finished;

    public static final int ORDER_UPDATE = 1;
    public static final String ACTIVITY_FROM = "OrderListActivity";
    /**
     * Value of the BIZ extra, or null when the intent has none; TRACE in any letter case changes
     * both the title and which screen a row opens.
     */
    private String _strBiz = null;

    /*底部*/
    ActionSheet4WeChat      _sheet = new ActionSheet4WeChat();
    /**
     * Both are created with the activity and filled in at the end of onCreate, so the sheet is
     * configured before three_layout can be tapped.
     */
    ActionSheetConfig       _asc = new ActionSheetConfig();

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onCreate(Bundle savedInstanceState) {


        _strBiz = this.getIntent().getStringExtra("BIZ");
        // The caller's savedInstanceState is not passed on; the base class receives this bundle in
        // its place.
        Bundle bundle = new Bundle();
        bundle.putInt("SERVICE", 503);
        bundle.putInt("LIST_VIEW_ID", R.id.order_list);
        // the first page is already asked for with the status, so no unfiltered reply can land last
        bundle.putString("orderStatus", getIntent().getStringExtra("status"));
        super.onCreate(bundle);

        this.findViewById(R.id.btn_add_activity).setVisibility(View.VISIBLE);
        this.findViewById(R.id.btn_back_activity).setOnClickListener(this);
        this.findViewById(R.id.btn_add_activity).setOnClickListener(this);
        this.findViewById(R.id.btn_search_activity).setVisibility(View.GONE);

        /*订单状态*/
        this.findViewById(R.id.address_top_menu).setVisibility(View.VISIBLE);
        this.findViewById(R.id.status_top_menu).setVisibility(View.VISIBLE);
        this.findViewById(R.id.one_layout).setOnClickListener(this);
        this.findViewById(R.id.two_layout).setOnClickListener(this);
        this.findViewById(R.id.three_layout).setOnClickListener(this);

        tv_unconfirmed = (TextView) findViewById(R.id.tv_unconfirmed);
        tv_executing = (TextView) findViewById(R.id.tv_executing);
        tv_finished = (TextView) findViewById(R.id.tv_finished);
        tv_all = (TextView) findViewById(R.id.tv_all);

        three_textView=(TextView) findViewById(R.id.three_textView);



        this.findViewById(R.id.tv_unconfirmed).setOnClickListener(this);
        this.findViewById(R.id.tv_executing).setOnClickListener(this);
        this.findViewById(R.id.tv_finished).setOnClickListener(this);
        this.findViewById(R.id.tv_all).setOnClickListener(this);



        // A "status" extra opens the list on that status's tab.
        String orderStatus = getIntent().getStringExtra("status");
        // TextUtils.isEmpty treats null and "" alike, so without a status no tab is highlighted
        // here. Storing the value in the parser keeps it for later reloads. The nested choice maps
        // 1121020 to tv_executing, 1121030 to tv_finished, and every other value, 1121010
        // included, to tv_unconfirmed.
        if(!TextUtils.isEmpty(orderStatus)){
            this.getNiuDataParser().setData("orderStatus", orderStatus);
            doService();
            tvChangeShow("1121020".equals(orderStatus) ? tv_executing : "1121030".equals(orderStatus) ? tv_finished : tv_unconfirmed);
        }

        /*底部*/
        _asc.isDismissCancel = true;

        // Four entries, matched by index to the colors below and to cases 1 to 4 of
        // onActionSheetItemSelected, so entry 0 (全部) pairs with case 1.
        _asc.actionSheetStrings = new String[]{
                "全部",
                "待审核",
                "审核通过",
                "审核不通过"
        };
        _asc.colors = new int[]{
                this.getResources().getColor(R.color.g3) ,
                this.getResources().getColor(R.color.g3),
                this.getResources().getColor(R.color.g3),
                this.getResources().getColor(R.color.g3)
        };

        _asc.actionsheetStyle = 1;

    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so the trace title is set again each time the activity becomes
        // visible; equalsIgnoreCase also accepts trace or Trace.
        if(_strBiz!=null && _strBiz.equalsIgnoreCase("TRACE")) {
            TextView txt = (TextView)findViewById(R.id.activity_title);
            txt.setText("订单跟踪");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only results other than RESULT_OK are handled here. A city picker closed without a
        // choice clears both the code and the name of its filter, restores the default label and
        // reloads. Other cases are left to the super call.
        if(resultCode!=Activity.RESULT_OK){
            if(requestCode == REQUEST_CODE_CITY_FROM){
                this.getNiuDataParser().setData("deliveryCityCode", null);
                this.getNiuDataParser().setData("deliveryCity", null);
                final TextView textView=(TextView)findViewById(R.id.one_textView);
                textView.setText("发货地");
                doService();
            }else if(requestCode == REQUEST_CODE_CITY_TO){
                this.getNiuDataParser().setData("destinationCityCode", null);
                this.getNiuDataParser().setData("destinationCity", null);
                final TextView textView=(TextView)findViewById(R.id.two_textView);
                textView.setText("收货地");
                doService();
            }


        }
    }

    //* 列表项目点击事件
    @Override
    public void onListItemClick(AdapterView<?> l, View v, int position, long id) {

        Intent intent;
        // In TRACE mode the row opens the dispatch list and passes BIZ=TRACE on to it; otherwise
        // it opens the order detail page.
        if(_strBiz!=null && _strBiz.equalsIgnoreCase("TRACE")) {
            intent = new Intent(OrderListActivity.this, DispatchListActivity.class);
            intent.putExtra("BIZ", "TRACE");
        } else {
            intent = new Intent(OrderListActivity.this, OrderDetailActivity.class);
        }
        // The click position runs one ahead of the _listData index, so position 1 reads element 0.
        intent.putExtra("orderID", ((OrderAbstractInfo)_listData.get(position - 1)).getOrderID());
        startActivityForResult(intent, ORDER_UPDATE);
        this.overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {

        switch(v.getId()) {

            //* 新建订单
            case R.id.btn_add_activity:
                // Opens order creation without asking for a result, sliding the new screen down
                // into view.
                Intent intent = new Intent(OrderListActivity.this, CreateNewOrderActivity.class);
                this.startActivity(intent);
                this.overridePendingTransition(R.anim.slide_down_in, R.anim.slide_none);
                break;
            case R.id.btn_back_activity:
                this.finish();
                this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                break;

            case R.id.btn_search_activity:
                // Hands the current parser to OrderSearchActivity as CONDITIONS; that screen sends
                // the edited parser back under the same key.
                intent = new Intent(OrderListActivity.this, OrderSearchActivity.class);
                intent.putExtra("CONDITIONS", this.getNiuDataParser());
                this.startActivityForResult(intent, ACTIVITY_ORDER_SEARCH);
                this.overridePendingTransition(R.anim.slide_right_in,R.anim.slide_none);
                break;

            case R.id.one_layout:
                ((NiuApplication)getApplication()).getCity(this, 3, false, REQUEST_CODE_CITY_FROM);
                break;

            case R.id.two_layout:
                ((NiuApplication)getApplication()).getCity(this, 3, false, REQUEST_CODE_CITY_TO);
                break;

            case R.id.three_layout:
                // The activity itself receives item choices; cancelling the sheet clears the audit
                // filter and restores the 审核状态 label before reloading.
                _sheet.show(this,_asc,this, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        three_textView.setText("审核状态");
                        getNiuDataParser().setData("orderAuditorStatus", null);
                        doService();
                    }
                });
                break;
            case R.id.tv_all:
                // Setting orderStatus to null, rather than to a code, drops the status filter so
                // orders of every status load.
                this.getNiuDataParser().setData("orderStatus", null);
                doService();
                tvChangeShow(tv_all);
                break;

            case R.id.tv_unconfirmed:
                // Each status tab follows the same order: set the filter, reload, then move the
                // highlight to that tab.
                this.getNiuDataParser().setData("orderStatus", "1121010");   //待接单
                doService();
                tvChangeShow(tv_unconfirmed);
                break;
            case R.id.tv_executing:
                this.getNiuDataParser().setData("orderStatus", "1121020");  //执行中
                doService();
                tvChangeShow(tv_executing);
                break;
            case R.id.tv_finished:
                this.getNiuDataParser().setData("orderStatus", "1121030");   //已完成
                doService();
                tvChangeShow(tv_finished);
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private  void tvChangeShow(TextView tv){
        tv_unconfirmed.setTextColor(this.getResources().getColor(R.color.g2));
        tv_unconfirmed.setBackgroundResource(0);
        tv_executing.setTextColor(this.getResources().getColor(R.color.g2));
        tv_executing.setBackgroundResource(0);
        tv_finished.setTextColor(this.getResources().getColor(R.color.g2));
        tv_finished.setBackgroundResource(0);
        tv_all.setTextColor(this.getResources().getColor(R.color.g2));
        tv_all.setBackgroundResource(0);

        tv.setTextColor(this.getResources().getColor(R.color.colorSelectRed));
        tv.setBackground(this.getResources().getDrawable(R.drawable.textview_bottom_red));
    }

    @Override
    public void onActionSheetItemSelected(Activity activity,int whichButton) {

        // Case 1 clears orderAuditorStatus so every audit state loads, cases 2 to 4 store their
        // code, and any other value changes nothing.
        switch (whichButton) {
            case 1:
                //全部
                three_textView.setText("全部");
                getNiuDataParser().setData("orderAuditorStatus",null);
                doService();
                break;
            case 2:
                //待审核
                three_textView.setText("待审核");
                getNiuDataParser().setData("orderAuditorStatus","2522100");
                doService();
                break;
            case 3:
                //审核通过
                three_textView.setText("审核通过");
                getNiuDataParser().setData("orderAuditorStatus","2522200");
                doService();
                break;
            case 4:
                //审核不通过
                three_textView.setText("审核不通过");
                getNiuDataParser().setData("orderAuditorStatus","2522201");
                doService();
                break;

        }

    }

}
