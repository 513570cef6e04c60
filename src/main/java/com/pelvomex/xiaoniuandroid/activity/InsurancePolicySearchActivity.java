/*
 * Builds the search conditions for an insurance policy query and hands them back to the calling
 * screen. The caller passes a NiuDataParser under "CONDITIONS". onCreate shows the current values
 * from it. Each row's click opens a picker with its own request code. onActivityResult writes the
 * picked code and display text back into that same parser and onto the row. Commit returns the
 * parser under "CONDITIONS" with RESULT_OK, Clean empties it, and Back closes without setting a
 * result.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.DeskItem;
import com.pelvomex.xiaoniuandroid.model.DriverAbstractInfo;
import com.pelvomex.xiaoniuandroid.model.VehicleAbstractInfo2;
import com.pelvomex.xiaoniuandroid.utils.DisplayUtils;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.view.NiuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 查询保单 搜索界面
 */
public class InsurancePolicySearchActivity extends NiuBaseActivity implements View.OnClickListener
{
  /**
   * Request codes let onActivityResult tell the pickers apart, so each picker's code must stay
   * distinct from the others in the switch.
   */
  final int REQUEST_CODE_CITY_FROM = 0;
  final int REQUEST_CODE_CITY_TO = 1;
  final int REQUEST_CODE_ORDER_TYPE = 2;
  final int REQUEST_CODE_ORDER_STATUS = 3;
  private static final int REQUEST_CODE_INSURANCE_TYPE = 4;
  final int REQUEST_CODE_VEHICLE = 5;
  final int REQUEST_CODE_DRIVER = 6;
  private static final int REQUEST_CODE_INSURANCE_STATUS = 7;

  /**
   * Built by getHashInsuranceName. Each map holds "dict_code" and "dict_name", the same keys
   * onActivityResult reads back from the picker's "DICT_CHECKED_ITEM" extra.
   */
  ArrayList<HashMap> hashInsurancePolicyNameList = new ArrayList<HashMap>();
  /**
   * Replaced in onCreate by the list from Utils.getHashInsuranceType and passed to the status
   * picker.
   */
  ArrayList<HashMap> hashInsurancePolicyStatusList = new ArrayList<HashMap>();
  private List<DeskItem> insurancePolicyNameList;                             // 保险名称数据

  /**
   * The conditions object shared with the caller. It is read to fill the rows, updated on every
   * pick or clean, and returned as is on commit.
   */
  private NiuDataParser _niuDataParser = null;
  private String _strHisOrderType = null;
  private String _strHisOrderStatus = null;
  private DriverAbstractInfo _driverAbstractInfo = null;
  private VehicleAbstractInfo2 _vehicleAbstractInfo = null;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_insurance_policy_search);

    TextView title = (TextView) findViewById(R.id.activity_title);
    title.setText(getTitle());

    // The caller must supply this extra, because the rows below are filled from it and every later
    // selection writes into it.
    _niuDataParser = (NiuDataParser) getIntent().getSerializableExtra("CONDITIONS");

    findViewById(R.id.add_img).setVisibility(View.GONE);
    /** 保险名称列表 */
    insurancePolicyNameList = Utils.getInsuranceGoodName();
    // Must run after insurancePolicyNameList is assigned, since it reads that list. It only
    // appends, so a second call would duplicate the entries.
    getHashInsuranceName();
    /** 保险类型列表 */
    hashInsurancePolicyStatusList = Utils.getHashInsuranceType();

    ((NiuItem) findViewById(R.id.Depart)).setContents((String) _niuDataParser.getDataByKey("deliveryCity"));
    ((NiuItem) findViewById(R.id.Arrive)).setContents((String) _niuDataParser.getDataByKey("destinationCity"));
    ((NiuItem) findViewById(R.id.Driver)).setContents((String) _niuDataParser.getDataByKey("driverName"));
    ((NiuItem) findViewById(R.id.Vehicle)).setContents((String) _niuDataParser.getDataByKey("vehicleCode"));
    ((NiuItem) findViewById(R.id.OrderType)).setContents((String) _niuDataParser.getDataByKey("insuranceProductDesc"));
    ((NiuItem) findViewById(R.id.OrderStatus)).setContents((String) _niuDataParser.getDataByKey("policyStatusDesc"));

    findViewById(R.id.Depart).setOnClickListener(this);
    findViewById(R.id.Arrive).setOnClickListener(this);
    findViewById(R.id.OrderType).setOnClickListener(this);
    findViewById(R.id.Vehicle).setOnClickListener(this);
    findViewById(R.id.Driver).setOnClickListener(this);
    findViewById(R.id.OrderStatus).setOnClickListener(this);
    findViewById(R.id.btnClean).setOnClickListener(this);
    findViewById(R.id.btnCommit).setOnClickListener(this);
    findViewById(R.id.btn_backward).setOnClickListener(this);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);

    // A picker that returns no Intent, such as after a back press, leaves the conditions
    // unchanged. resultCode itself is not checked.
    if (data == null)
    {
      return;
    }

    switch (requestCode)
    {
      case REQUEST_CODE_INSURANCE_STATUS:
        @SuppressWarnings("unchecked")
        HashMap<String, Object> hashInsuranceStatus = (HashMap<String, Object>) data.getSerializableExtra("DICT_CHECKED_ITEM");
        // The code and the display text are stored under separate keys. onCreate reads
        // "policyStatusDesc" to redisplay the choice when the screen is reopened with these
        // conditions.
        _niuDataParser.setData("policyStatus", hashInsuranceStatus.get("dict_code"));
        _niuDataParser.setData("policyStatusDesc", (String) hashInsuranceStatus.get("dict_name"));
        ((NiuItem) findViewById(R.id.OrderStatus)).setContents((String) hashInsuranceStatus.get("dict_name"));
        break;
      case REQUEST_CODE_CITY_FROM:
        // The city code goes under "startCityCode", while the shortened name goes under
        // "deliveryCity", the key onCreate shows on the Depart row.
        _niuDataParser.setData("startCityCode", data.getStringExtra("CITY_CODE"));
        _niuDataParser.setData("deliveryCity", DisplayUtils.getCityShortName(data.getStringExtra("CITES_NAME")));;
        ((NiuItem) findViewById(R.id.Depart)).setContents(DisplayUtils.getCityShortName(data.getStringExtra("CITES_NAME")));
        break;
      case REQUEST_CODE_CITY_TO:
        _niuDataParser.setData("destCityCode", data.getStringExtra("CITY_CODE"));
        _niuDataParser.setData("destinationCity", DisplayUtils.getCityShortName(data.getStringExtra("CITES_NAME")));
        ;
        ((NiuItem) findViewById(R.id.Arrive)).setContents(DisplayUtils.getCityShortName(data.getStringExtra("CITES_NAME")));
        break;
      case REQUEST_CODE_VEHICLE:
        // The full vehicle object is kept in a field, but only the text from
        // DisplayUtils.getVehicleCode goes into the conditions and onto the row.
        _vehicleAbstractInfo = (VehicleAbstractInfo2) data.getSerializableExtra("VEHICLE");
        _niuDataParser.setData("vehicleCode", DisplayUtils.getVehicleCode(_vehicleAbstractInfo));
        ((NiuItem) findViewById(R.id.Vehicle)).setContents(DisplayUtils.getVehicleCode(_vehicleAbstractInfo));
        break;
      case REQUEST_CODE_DRIVER:
        _driverAbstractInfo = (DriverAbstractInfo) data.getSerializableExtra("DRIVER");
        _niuDataParser.setData("driverName", DisplayUtils.getDriverDesc(_driverAbstractInfo));
        ((NiuItem) findViewById(R.id.Driver)).setContents(DisplayUtils.getDriverDesc(_driverAbstractInfo));
        break;

      // 保险产品
      case REQUEST_CODE_INSURANCE_TYPE:
        @SuppressWarnings("unchecked")
        HashMap<String, Object> hashInsuranceName = (HashMap<String, Object>) data.getSerializableExtra("DICT_CHECKED_ITEM");
        // Same handling as the status case, but under "insuranceProduct" and
        // "insuranceProductDesc"; onCreate shows the latter on the OrderType row.
        _niuDataParser.setData("insuranceProduct", hashInsuranceName.get("dict_code"));
        _niuDataParser.setData("insuranceProductDesc", (String) hashInsuranceName.get("dict_name"));
        ((NiuItem) findViewById(R.id.OrderType)).setContents((String) hashInsuranceName.get("dict_name"));
        break;
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public void onClick(View v)
  {
    switch (v.getId())
    {
      case R.id.Depart:
        // 出发地
        ((NiuApplication) getApplication()).getCity(InsurancePolicySearchActivity.this, 2, false, REQUEST_CODE_CITY_FROM);
        break;
      case R.id.Arrive:
        // 目的地
        ((NiuApplication) getApplication()).getCity(InsurancePolicySearchActivity.this, 2, false, REQUEST_CODE_CITY_TO);
        break;
      case R.id.OrderType:
        // 保险产品
        NiuApplication.getInstance().getDictSelectedItemByData(InsurancePolicySearchActivity.this,
                                                              true,
                                                              "insuranceNameType",
                                                              hashInsurancePolicyNameList,
                                                              null,
                                                              REQUEST_CODE_INSURANCE_TYPE);

        break;
      case R.id.OrderStatus:
        // 保单状态
        NiuApplication.getInstance().getDictSelectedItemByData(InsurancePolicySearchActivity.this,
                                                              true,
                                                              "insuranceStatusType",
                                                              hashInsurancePolicyStatusList,
                                                              null,
                                                              REQUEST_CODE_INSURANCE_STATUS);
        break;
      case R.id.Vehicle:
        // 车辆
        Intent intent = new Intent(InsurancePolicySearchActivity.this, VehicleSelectorActivity.class);
        // Both selectors get an empty "HIS_ID" and the string "DispatchSearchActivity" as
        // "fromActivity". The chosen object comes back under "VEHICLE" or "DRIVER".
        intent.putExtra("HIS_ID", "");
        intent.putExtra("fromActivity", "DispatchSearchActivity");
        startActivityForResult(intent, REQUEST_CODE_VEHICLE);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_none);
        break;
      case R.id.Driver:
        // 司机
        Intent intent2 = new Intent(InsurancePolicySearchActivity.this, DriverSelectorActivity.class);
        intent2.putExtra("HIS_ID", "");
        intent2.putExtra("fromActivity", "DispatchSearchActivity");
        startActivityForResult(intent2, REQUEST_CODE_DRIVER);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_none);
        break;
      case R.id.btnClean:
        // After the parser is cleared, each row is blanked by hand so the screen matches the
        // emptied conditions.
        _niuDataParser.clearAndRebuild();
        ((NiuItem) findViewById(R.id.Depart)).setContents(null);
        ((NiuItem) findViewById(R.id.Arrive)).setContents(null);
        ((NiuItem) findViewById(R.id.OrderType)).setContents(null);
        ((NiuItem) findViewById(R.id.OrderStatus)).setContents(null);
        ((NiuItem) findViewById(R.id.Vehicle)).setContents(null);
        ((NiuItem) findViewById(R.id.Driver)).setContents(null);
        break;
      case R.id.btnCommit:
        Intent data = new Intent();
        // Returns the same parser object the screen was editing, under the key the caller used to
        // pass it in.
        data.putExtra("CONDITIONS", _niuDataParser);
        setResult(RESULT_OK, data);
        finish();
        overridePendingTransition(R.anim.slide_none, R.anim.slide_right_out);
        break;
      case R.id.btn_backward:
        // Finishes without setResult, so the caller gets the default cancelled result and no
        // conditions.
        finish();
        overridePendingTransition(R.anim.slide_none, R.anim.slide_right_out);
        break;
    }
  }

  /**
   * 
   * 获取保险列表
   * 
   */
  private void getHashInsuranceName()
  {
    // Each DeskItem becomes one map, with its count as "dict_code" and its name as "dict_name".
    for (int i = 0; i < insurancePolicyNameList.size(); i++)
    {
      HashMap hash = new HashMap();
      hash.put("dict_code", insurancePolicyNameList.get(i).getCount());
      hash.put("dict_name", insurancePolicyNameList.get(i).getName());
      hashInsurancePolicyNameList.add(hash);
    }
  }
}
