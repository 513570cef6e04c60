/*
 * Edits the order list's filter set. onCreate reads a NiuDataParser from the CONDITIONS extra and
 * shows its type, status, departure and destination values in four NiuItem rows. Tapping a row
 * opens the city picker or a dictionary picker through NiuApplication, and onActivityResult writes
 * the choice back as a code plus a display name and refreshes that row. Clean empties the parser
 * and the rows; commit returns the parser under CONDITIONS with RESULT_OK, while back finishes
 * without setting a result.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.utils.DisplayUtils;
import com.pelvomex.xiaoniuandroid.view.NiuItem;

import java.util.HashMap;

public class OrderSearchActivity extends NiuBaseActivity implements View.OnClickListener{

    /**
     * Request codes for this screen only; onActivityResult uses them to tell which picker
     * answered.
     */
    final int REQUEST_CODE_CITY_FROM = 0;
    final int REQUEST_CODE_CITY_TO = 1;
    final int REQUEST_CODE_ORDER_TYPE = 2;
    final int REQUEST_CODE_ORDER_STATUS = 3;

    private NiuDataParser _niuDataParser = null;
    /**
     * The current orderType and orderStatus, read just before a dictionary picker opens and passed
     * to it as the earlier choice.
     */
    private String _strHisOrderType = null;
    private String _strHisOrderStatus = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_search);
        TextView txt = (TextView)this.findViewById(R.id.activity_title);
        txt.setText(this.getTitle());

        // Used directly below, so whoever starts this screen must supply CONDITIONS; the order
        // list does so from its search button.
        _niuDataParser = (NiuDataParser) this.getIntent().getSerializableExtra("CONDITIONS");

        this.findViewById(R.id.add_img).setVisibility(View.GONE);

        ((NiuItem)this.findViewById(R.id.OrderType)).setContents((String)_niuDataParser.getDataByKey("orderTypeDesc"));
        ((NiuItem)this.findViewById(R.id.OrderStatus)).setContents((String)_niuDataParser.getDataByKey("orderStatusDesc"));
        ((NiuItem)this.findViewById(R.id.Depart)).setContents((String)_niuDataParser.getDataByKey("deliveryCity"));
        ((NiuItem)this.findViewById(R.id.Arrive)).setContents((String)_niuDataParser.getDataByKey("destinationCity"));

        this.findViewById(R.id.Depart).setOnClickListener(this);
        this.findViewById(R.id.Arrive).setOnClickListener(this);
        this.findViewById(R.id.OrderType).setOnClickListener(this);
        this.findViewById(R.id.OrderStatus).setOnClickListener(this);
        this.findViewById(R.id.btnClean).setOnClickListener(this);
        this.findViewById(R.id.btnCommit).setOnClickListener(this);
        this.findViewById(R.id.btn_backward).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A picker that returns no intent leaves the filters as they were; resultCode is not
        // checked, so any result carrying data is applied.
        if(data == null)
            return;

        HashMap<String,Object> obj = null;
        switch (requestCode){
            case REQUEST_CODE_CITY_FROM:{
                // The filter stores the city code, while the short form of CITES_NAME is both
                // stored as the name and shown in the row.
                _niuDataParser.setData("deliveryCityCode", data.getStringExtra("CITY_CODE"));
                _niuDataParser.setData("deliveryCity", DisplayUtils.getCityShortName(data.getStringExtra("CITES_NAME")));
                ((NiuItem)this.findViewById(R.id.Depart)).setContents(DisplayUtils.getCityShortName(data.getStringExtra("CITES_NAME")));
                break;
            }
            case REQUEST_CODE_CITY_TO:{
                _niuDataParser.setData("destinationCityCode", data.getStringExtra("CITY_CODE"));
                _niuDataParser.setData("destinationCity", DisplayUtils.getCityShortName(data.getStringExtra("CITES_NAME")));
                ((NiuItem)this.findViewById(R.id.Arrive)).setContents(DisplayUtils.getCityShortName(data.getStringExtra("CITES_NAME")));
                break;
            }
            case REQUEST_CODE_ORDER_TYPE:{
                // dict_id becomes the filter value and dict_name the desc key, which onCreate
                // shows the next time this screen opens with the same parser.
                obj = (HashMap<String,Object>)data.getSerializableExtra("DICT_CHECKED_ITEM");
                _niuDataParser.setData("orderType", obj.get("dict_id"));
                _niuDataParser.setData("orderTypeDesc", obj.get("dict_name"));
                ((NiuItem)this.findViewById(R.id.OrderType)).setContents((String)obj.get("dict_name"));
                break;
            }
            case REQUEST_CODE_ORDER_STATUS:{
                obj = (HashMap<String,Object>)data.getSerializableExtra("DICT_CHECKED_ITEM");
                _niuDataParser.setData("orderStatus", obj.get("dict_id"));
                _niuDataParser.setData("orderStatusDesc", obj.get("dict_name"));
                ((NiuItem)this.findViewById(R.id.OrderStatus)).setContents((String)obj.get("dict_name"));
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_backward:
                this.finish();
                this.overridePendingTransition(R.anim.slide_none,R.anim.slide_right_out);
                break;
            case R.id.btnClean:
                // Clears the parser, then blanks the four rows to match it; nothing reaches the
                // caller until commit.
                _niuDataParser.clearAndRebuild();
                ((NiuItem)this.findViewById(R.id.Depart)).setContents(null);
                ((NiuItem)this.findViewById(R.id.Arrive)).setContents(null);
                ((NiuItem)this.findViewById(R.id.OrderType)).setContents(null);
                ((NiuItem)this.findViewById(R.id.OrderStatus)).setContents(null);
                break;
            case R.id.btnCommit:
                Intent data = new Intent();
                data.putExtra("CONDITIONS", _niuDataParser);
                // RESULT_OK together with CONDITIONS is the only way the edited filters go back to
                // the caller.
                this.setResult(Activity.RESULT_OK,data);
                this.finish();
                this.overridePendingTransition(R.anim.slide_none,R.anim.slide_right_out);
                break;
            case R.id.Depart:
                ((NiuApplication)getApplication()).getCity(this, 2, false, REQUEST_CODE_CITY_FROM);
                break;
            case R.id.Arrive:
                ((NiuApplication)getApplication()).getCity(this, 2, false, REQUEST_CODE_CITY_TO);
                break;
            case R.id.OrderType:
                // The stored code is handed to the picker so the current choice can be shown; the
                // status row below does the same with orderStatus.
                _strHisOrderType = (String)_niuDataParser.getDataByKey("orderType");
                ((NiuApplication)getApplication()).getDictSelectedItem(this, true, "order_type", _strHisOrderType, REQUEST_CODE_ORDER_TYPE);
                break;
            case R.id.OrderStatus:
                _strHisOrderStatus = (String)_niuDataParser.getDataByKey("orderStatus");
                ((NiuApplication)getApplication()).getDictSelectedItem(this, true, "order_status", _strHisOrderStatus, REQUEST_CODE_ORDER_STATUS);
                break;
        }
    }
}
