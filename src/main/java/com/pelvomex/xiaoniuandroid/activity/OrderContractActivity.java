package com.pelvomex.xiaoniuandroid.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.inputverification.VerifyUtils;
import com.pelvomex.xiaoniuandroid.utils.DisplayUtils;
import com.pelvomex.xiaoniuandroid.utils.StringUtils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;
import com.pelvomex.xiaoniuandroid.view.NiuImageItem;
import com.pelvomex.xiaoniuandroid.view.NiuItem;

import java.util.HashMap;
import java.util.List;

public class OrderContractActivity extends NiuBaseActivity implements View.OnClickListener{

	private final int REQUEST_CODE_PRICETYPE = 7;
	
	private NiuDataParser _niuDataParser = null;
	
	private NiuItem vPriceType = null;
	private NiuItem vPrice = null;
	private NiuItem vWeightOrVolume = null;
	private NiuItem vPriceDesc = null;
	String weightOrVolume = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_contract);
		
		TextView activity_title = (TextView)findViewById(R.id.activity_title);
		activity_title.setText(getTitle());
		findViewById(R.id.btn_cancel_activity).setOnClickListener(this);
		findViewById(R.id.btn_save_activity).setOnClickListener(this);
		vPriceType = (NiuItem)findViewById(R.id.PriceType);
		vPrice = (NiuItem)findViewById(R.id.Price);
		vWeightOrVolume = (NiuItem)findViewById(R.id.PreWeightOrVolume);
		vPriceDesc = (NiuItem)findViewById(R.id.PriceDesc);
		
		weightOrVolume = (String) getIntent().getSerializableExtra("weightOrVolume");
		vWeightOrVolume.setEditContent(weightOrVolume);
		vWeightOrVolume.setEditEnabled(false);
		vWeightOrVolume.setVisibility(View.GONE);
		
		vPriceType.setOnClickListener(this);
		findViewById(R.id.btnGo).setOnClickListener(this);
		
		_niuDataParser = new NiuDataParser(205);
		_niuDataParser.setData("priceType", "1181000");
		vPriceType.setExtContent("按整单");
		vPrice.setDesc("总价");
		vPriceDesc.setDesc("单价");
		
		vPrice.getEditText().addTextChangedListener(new TextWatcher() {  
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}  
            public void onTextChanged(CharSequence s, int start, int before, int count) {}  
            public void afterTextChanged(Editable s) {  
            	OrderContractActivity.this.valueChange();
            }  
        });  
	}
	
	private void valueChange(){
		
		String priceType = _niuDataParser.getDataByKey("priceType").toString();
		Double price;
		try {
			price =Double.valueOf(vPrice.getEditContent().length()>0 ? vPrice.getEditContent(): "0.0");
		} catch (NumberFormatException e) {
			price = 0.0;
		}
		
		if(vWeightOrVolume.getEditContent()!=null&&vWeightOrVolume.getEditContent().length()!=0){
			Double amount = Double.valueOf(StringUtils.getDecimal(vWeightOrVolume.getEditContent().length()>0 ? vWeightOrVolume.getEditContent(): "0"));
			Double res = 0.0;
			if (priceType.equalsIgnoreCase("1181000")){
				res = price/amount;
			}else{
				res = price*amount;
			}
			vPriceDesc.setExtContent(DisplayUtils.getDecimalFormatStr(res, 2));
		}else{
			vPriceDesc.setExtContent(DisplayUtils.getDecimalFormatStr(price, 2));
		}
	}
	  
	public static boolean doVerify(Activity activity) {
		
		boolean allOK = true;
		
		List<NiuItem> arrNiuItem = ViewUtils.getAllNiuItem(activity);
		
		for (int i=0; i<arrNiuItem.size(); i++){
			NiuItem niuItem = arrNiuItem.get(i);
			
			if((niuItem._isMust || 
				(niuItem._editInputType == NiuItem.MOBILE && !TextUtils.isEmpty(niuItem.getEditContent()))) //如果手机号码不为空，则需要验证
				&& niuItem.getVisibility() == View.VISIBLE && !(niuItem instanceof NiuImageItem)){ 
				boolean ret = true;
				if(niuItem.isEditOperation()) {
					String niuItemValue = niuItem.getEditContent();
					if(TextUtils.isEmpty(niuItemValue) ){
						ret =false;
					}else{
						String strRule = null;
						switch(niuItem._editInputType){
						case NiuItem.PHONE:
							strRule = "^[1]\\d{10}$";
							break;
						case NiuItem.DECIMAL:
							strRule = "^\\d+(\\.\\d+)?$";
							break;
						case NiuItem.NUMBER:
							strRule = "^[0-9]*$";
							break;
						case NiuItem.PASSWORD:
							strRule = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,20}$";
							break;
						case NiuItem.MOBILE:
							if(niuItemValue.startsWith("1")){
								strRule = "^[1]\\d{10}$";
							}else{
								strRule = "NOVERIFY";
							}
							break;	
						default:
							break;
						}

						if(strRule != null) {
							if(!strRule.equalsIgnoreCase("NOVERIFY")){
								if(VerifyUtils.verify(niuItemValue,strRule)<0){
									ret = false;
								}											
							}
						}
					}
				}else{
					if(TextUtils.isEmpty(niuItem.getContentText()) && TextUtils.isEmpty(niuItem.getExtContentText())){//判断选择项信息是否为空
						ret = false;
					}
				}
				
				if(!ret){
					allOK = false;
					niuItem.showInputWarn();
				}else{
					niuItem.showInputOK();
				}
			}
		}
		if(!allOK){
			Toast.makeText(activity, "请输入必要的信息，并确保内容格式的正确性",Toast.LENGTH_LONG).show();
		}
		
		return allOK;
	}
	
	private void doReturnData(){
		if(ViewUtils.doVerify(this)){
			Float price;
			Float totalPrice;
			if(_niuDataParser.getDataByKey("priceType").toString().equalsIgnoreCase("1181000")) {
				totalPrice = Float.parseFloat(DisplayUtils.getDecimalFormatStr(vPrice.getEditContent(), 2));
				price = Float.parseFloat(DisplayUtils.getDecimalFormatStr(String.valueOf(totalPrice/Float.parseFloat(StringUtils.getDecimal(weightOrVolume))), 2));
			}else{
				price = Float.parseFloat(DisplayUtils.getDecimalFormatStr(vPrice.getEditContent(), 2));
				totalPrice = Float.parseFloat(DisplayUtils.getDecimalFormatStr(String.valueOf(price * Float.parseFloat(StringUtils.getDecimal(weightOrVolume))), 2));
			}
			
			findViewById(R.id.container).setVisibility(View.GONE);
			Intent intent = getIntent();
			intent.putExtra("price", String.valueOf(price));
			intent.putExtra("totalPrice", String.valueOf(totalPrice));
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		} 
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.PriceType: {
			String priceType = (String) _niuDataParser.getDataByKey("priceType");
			((NiuApplication) getApplication()).getDictSelectedItem(
					OrderContractActivity.this, true, "price_type",priceType, REQUEST_CODE_PRICETYPE);
			break;
		}
		case R.id.btn_cancel_activity:
			finish();
			overridePendingTransition(R.anim.slide_none, R.anim.slide_down_out);
			break;
		case R.id.btn_save_activity:
			doReturnData();
			break;
		case R.id.btnGo:
			doReturnData();
			break;
		default:
			break;
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		hideniuKeyboard();
		if (data != null) {
			switch (requestCode) {
				case REQUEST_CODE_PRICETYPE:{
					HashMap<String, String> item = (HashMap<String, String>) data
							.getSerializableExtra("DICT_CHECKED_ITEM");
					String	priceTypeID = item.get("dict_id");
					_niuDataParser.setData("priceType", priceTypeID);
					if(priceTypeID.equalsIgnoreCase("1181000")){
						vPriceType.setExtContent("按整单");
						vPrice.setDesc("总价");
						vPriceDesc.setDesc("单价");
						vPrice.setEditContent("");
						vPriceDesc.setEditContent("");
					}else{
						vPriceType.setExtContent("按单价");
						vPrice.setDesc("单价");
						vPriceDesc.setDesc("总价");
						vPrice.setEditContent("");
						vPriceDesc.setEditContent("");
					}
				}
			}
		}
	}
}
