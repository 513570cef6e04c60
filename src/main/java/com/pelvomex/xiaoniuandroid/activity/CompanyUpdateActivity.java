/*
 * Lets a user edit a company profile (contact person, city, address, bank and tax details, logo,
 * company photo and business licence) and send it to the server. onCreate sets up three image
 * pickers and then calls initView, which calls pullDataToView to fill the form from the company
 * info held by NiuApplication. A picked image is uploaded straight away from onActivityResult, and
 * the two-argument setResultJsonData stores its returned file ID in _hmData. doCommit builds one
 * service-110 request from the form plus those file IDs. When the change would force a certified
 * company to recertify, doCommit asks for confirmation before sending.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.bitmap.BitmapUtils;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.json.Content;
import com.pelvomex.xiaoniuandroid.json.Header;
import com.pelvomex.xiaoniuandroid.model.AddressInfo;
import com.pelvomex.xiaoniuandroid.model.CompanyInfo;
import com.pelvomex.xiaoniuandroid.model.LinkmanInfo;
import com.pelvomex.xiaoniuandroid.model.UserInfo;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.DisplayUtils;
import com.pelvomex.xiaoniuandroid.utils.FileUpUtils;
import com.pelvomex.xiaoniuandroid.utils.NiuImager;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;
import com.pelvomex.xiaoniuandroid.view.NiuDialog;
import com.pelvomex.xiaoniuandroid.view.NiuImageItem;
import com.pelvomex.xiaoniuandroid.view.NiuItem;
import com.pelvomex.xiaoniuandroid.view.loadingDialog.LCProgressFlower;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class CompanyUpdateActivity extends NiuBaseActivity implements View.OnClickListener{
	/**
	 * Company model taken from NiuApplication in onCreate; pullDataToView reads it and doCommit
	 * writes the edited address back into it.
	 */
	private CompanyInfo _companyInfo=null;
	protected ImageLoader _imageLoader = ImageLoader.getInstance();
	private NiuImager   _niuImagerBizLicensePhoto = null;
	private NiuImager   _niuImagerCompanyPhoto = null;
	private NiuImager   _niuImagerLogoPhoto = null;
	private String		_strBizLicensePhoto=null;
	private String		_strCompanyPhoto=null;
	private String		_strLogoPhoto=null;
	public ArrayList<String> IMAGES = new ArrayList<String>();
	private View _progressBar = null;
	/**
	 * Snapshot of the city short name and address taken by pullDataToView; doCommit compares the
	 * edited values against them to decide on recertification. Both stay null when the company has
	 * no address info.
	 */
	private String historyCity = null;
	private String historyAddress = null;
	/**
	 * Maps each upload key (one of the three ...FileID constants) to the file ID returned by the
	 * server. Nothing in this class removes entries, so every image uploaded while this screen is
	 * open is resent on every save.
	 */
	private HashMap<String, Object> _hmData=new HashMap<String, Object>();
	private NiuImageItem bizLicenseImageItem;
	 /**
	  * Request codes for the three image pickers and the city picker; onActivityResult switches on
	  * them to know which result arrived.
	  */
	 private static final int REQUEST_CODE_IMAGER_BIZLICE    = 100;
	    private static final int REQUEST_CODE_IMAGER_COMPANY    = 101;
	    private static final int REQUEST_CODE_IMAGER_LOGO    = 102;
	    private static final int REQUEST_CODE_CITY    		= 1;
	    /**
	     * Copied from the company in pullDataToView; the value 1 is treated as certified, which
	     * locks city and address and skips the City click listener.
	     */
	    private int certifitcationStatus;
	    private static final  String logoPhotoFileID="logoPhotoFileID";
	    private static final  String companyPhotoFileID="companyPhotoFileID";
	    private static final  String bizLicensePhotoFileID="bizLicensePhotoFileID";
	    /**
	     * Read from the fromActivity extra in onCreate, -1 when absent; only 0 makes bank name and
	     * account required, both in the form and in verifyBankInfo. Being static, it is shared by
	     * all instances and keeps its value after this screen closes.
	     */
	    public static int toBindBankCard=-1;
	/**
	 * Upload progress dialog, shown by onActivityResult before each upload and dismissed at the
	 * start of the two-argument setResultJsonData.
	 */
	LCProgressFlower dialog;
	    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_company_update);
		_progressBar 	= findViewById(R.id.progress_bar);
        _progressBar.setVisibility(View.GONE);
        _companyInfo=NiuApplication.getInstance().getCompanyInfo();
        // Each picker carries its own request code so onActivityResult can tell which image a
        // returned path belongs to.
        _niuImagerBizLicensePhoto = new NiuImager(this, REQUEST_CODE_IMAGER_BIZLICE);
        _niuImagerCompanyPhoto = new NiuImager(this, REQUEST_CODE_IMAGER_COMPANY);
        _niuImagerLogoPhoto = new NiuImager(this, REQUEST_CODE_IMAGER_LOGO);
        _niuImagerLogoPhoto.setCropType(11);
        
		toBindBankCard = getIntent().getIntExtra("fromActivity", -1);
		if(toBindBankCard==0){
			Toast.makeText(this, "银行卡信息为空，请补充银行卡信息", Toast.LENGTH_LONG).show();
			((NiuItem) findViewById(R.id.OpeningBank)).setMust(true);
			((NiuItem) findViewById(R.id.BankAccount)).setMust(true);
		}
		dialog=Utils.showLoadingDialog("正在上传图片", this);
        // initView fills the form and registers click handlers, so the pickers above must already
        // exist when any of those handlers fires.
        initView();
	}

	/**
	 * A body code of zero or above counts as success: the user info from a non-null content
	 * replaces the application's user, then the screen returns RESULT_OK with its launching intent
	 * and closes. Otherwise the Save button and the form hidden by doCommit are restored and the
	 * body is shown as an alert.
	 */
	public void  setResultJsonData(JsonObject resultData){
        JsonObject jsonBody = null;
        if (resultData != null) {
            jsonBody = (JsonObject) resultData.get("body");
        }
        if (jsonBody != null && jsonBody.get("code").getAsInt() >= 0) {
        	JsonObject jsonContent =null;
        	// Content may be JSON null; this check avoids casting JsonNull to JsonObject, and the
        	// user info update is then skipped.
        	if(!((jsonBody.get("content") instanceof JsonNull) ) ) {
            	jsonContent =(JsonObject) jsonBody.get("content");
            }
            if(jsonContent != null) {
            	UserInfo userInfo = Utils.getObjectFromJson(jsonContent.get("userInfo"),UserInfo.class);
            	((NiuApplication) getApplication()).setUserInfo(userInfo);
            }
            setResult(RESULT_OK, getIntent());
            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
        else {
        	findViewById(R.id.btnSave).setEnabled(true);
            findViewById(R.id.container).setVisibility(View.VISIBLE);
            ViewUtils.alertMessage(this,jsonBody);
        }
	}
	/**
	 * Dismisses the upload dialog first, so it closes on success and failure alike. Only service
	 * 910 is acted on: the header's private field says which of the three upload keys this reply
	 * is for, and the content supplies the file ID and URL.
	 */
	public void  setResultJsonData(JsonObject resultData,int nService){
		   dialog.dismiss();
		JsonObject jsonBody = null;
		  if (resultData != null) {
			  jsonBody = (JsonObject) resultData.get("body");
	        }
	        if (jsonBody != null && jsonBody.get("code").getAsInt() >= 0) {
	        	JsonObject jsonContent =(JsonObject) jsonBody.get("content");
	        	switch (nService) {
				case 910:
					Content content=null;
					Header header=null;
					JsonObject jsonHeader = null;
				    if (resultData != null) {
				    	jsonHeader = (JsonObject) resultData.get("header");
				    }
				    content = Utils.getObjectFromJson(jsonContent, Content.class);
				    header = Utils.getObjectFromJson(jsonHeader, Header.class);
				    // Recording the file ID here is what lets doCommit send it later; the key is
				    // compared below against the same three constants passed to upLoadFile.
				    _hmData.put(header.getPrivateField(), content.getFileID());
				    if(header.getPrivateField().equals(logoPhotoFileID)){
				    	 // The logo preview is decoded from the local file path kept in
				    	 // onActivityResult, with a 480 by 480 target size, while the other two
				    	 // previews load the URL the server returned.
				    	 Bitmap bmp=BitmapUtils.getBitmapBySize(_strLogoPhoto, 480, 480);
				    	 ((ImageView) findViewById(R.id.CompanyLogo)).setImageBitmap(null);
	                     ((ImageView) findViewById(R.id.CompanyLogo)).setImageBitmap(bmp);
				    }else if(header.getPrivateField().equals(companyPhotoFileID)){
				    	 _imageLoader.displayImage(content.getFileUrl(),
				    			 ((NiuImageItem) findViewById(R.id.CompanyPhoto)).getImageView());
				    }else if(header.getPrivateField().equals(bizLicensePhotoFileID)){
				    	_imageLoader.displayImage(content.getFileUrl(),
				    			((NiuImageItem) findViewById(R.id.BizLicensePhoto)).getImageView());
				    }
					
					break;
				}
	        }
	        else {
	        	findViewById(R.id.btnSave).setEnabled(true);
	            findViewById(R.id.container).setVisibility(View.VISIBLE);
	            ViewUtils.alertMessage(this,jsonBody);
	        }
	}
	
	@Override
	protected void  onActivityResult(int requestCode, int resultCode, Intent intent){
		super.onActivityResult(requestCode, resultCode, intent);
		// Only successful results are handled; a cancelled picker leaves the paths, previews and
		// _hmData untouched.
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case REQUEST_CODE_IMAGER_BIZLICE:
				// Each image case keeps the local path, shows the upload dialog and starts the
				// upload under its own key.
				_strBizLicensePhoto = intent.getStringExtra("IMAGE_PATH");
				dialog.show();
				FileUpUtils.upLoadFile(niuAsyncHttp,_strBizLicensePhoto, 8,bizLicensePhotoFileID, this,true);
				break;
			case REQUEST_CODE_IMAGER_COMPANY:
				_strCompanyPhoto= intent.getStringExtra("IMAGE_PATH");
				dialog.show();
				FileUpUtils.upLoadFile(niuAsyncHttp,_strCompanyPhoto, 8,companyPhotoFileID, this,true);
				break;
			case REQUEST_CODE_IMAGER_LOGO:
				_strLogoPhoto= intent.getStringExtra("IMAGE_PATH");
				dialog.show();
				FileUpUtils.upLoadFile(niuAsyncHttp,_strLogoPhoto, 8,logoPhotoFileID, this,true);
				break;
			// A missing AddressInfo is created and attached to the company so doCommit later finds
			// the picked city. The short name and the full name are both taken from the CITES_NAME
			// extra.
			case REQUEST_CODE_CITY:
				AddressInfo addressInfo = _companyInfo.getAddressInfo();
				if(addressInfo == null) {
					addressInfo = new AddressInfo();
					_companyInfo.setAddressInfo(addressInfo);
				}
				addressInfo.setCityCode(intent.getStringExtra("CITY_CODE"));
				addressInfo.setCityShortName(intent.getStringExtra("CITES_NAME"));
				addressInfo.setCityName(intent.getStringExtra("CITES_NAME"));
				((NiuItem) findViewById(R.id.City)).setContents(com.pelvomex.xiaoniuandroid.utils.DisplayUtils.getCityShortName(addressInfo.getCityShortName()));
			// The city case falls through to here, which only breaks.
			default:
				break;
			}
		}
	}
	
	/**
	 * Fills the form from _companyInfo. The logo is loaded for every company, but every other
	 * field is filled only when the organisation type is not natural person.
	 */
	public void pullDataToView() {
		IMAGES.clear();
        IMAGES = new ArrayList<String>();
        // Read before the organisation type check, so it is set for natural persons too; initView
        // reads it right after this call.
        certifitcationStatus = _companyInfo.getCertificationStatus();
		DisplayImageOptions options;
        // Shared by the three image loads: header_none is shown while loading, on failure and for
        // an empty URL, and RGB_565 uses two bytes per pixel instead of the four of ARGB_8888.
        options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.header_none)
                    .showImageOnFail(R.drawable.header_none)
                    .showImageForEmptyUri(R.drawable.header_none)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
		
		 _imageLoader.displayImage(_companyInfo.getLogoPhotoUrl(),
	                (ImageView) findViewById(R.id.CompanyLogo), options);
		 if(!_companyInfo.getOrgType().equalsIgnoreCase(CompanyInfo.natural_person)) {
			 //已认证，不可修改企业所在地
		 if(certifitcationStatus == 1){
			 ((NiuItem)findViewById(R.id.City)).hideOperationIcon();
			 ((NiuItem)findViewById(R.id.City)).setClickable(false);
			 ((NiuItem)findViewById(R.id.Address)).setEditEnabled(false);
		 }
		 ((NiuItem)findViewById(R.id.CompanyName)).setContents(_companyInfo.getCompanyName());
		 ((NiuItem)findViewById(R.id.Linkman)).setEditContent(_companyInfo.getLinkmanName());
		 ((NiuItem)findViewById(R.id.Tel)).setEditContent(_companyInfo.getLinkmanMobile());
		 // historyCity is stored in the same shortened form that doCommit computes, so an
		 // unchanged city compares equal there.
		 if(_companyInfo.getAddressInfo() != null) {
			 historyCity = com.pelvomex.xiaoniuandroid.utils.DisplayUtils.getCityShortName(_companyInfo.getAddressInfo().getCityShortName());
			 historyAddress = _companyInfo.getAddressInfo().getAddress();
			 ((NiuItem)findViewById(R.id.City)).setContents(com.pelvomex.xiaoniuandroid.utils.DisplayUtils.getCityShortName(_companyInfo.getAddressInfo().getCityShortName()));
			 ((NiuItem)findViewById(R.id.Address)).setEditContent(_companyInfo.getAddressInfo().getAddress());
		 }
		 ((NiuItem)findViewById(R.id.OpeningBank)).setEditContent(_companyInfo.getOpeningBank());
		 ((NiuItem)findViewById(R.id.BankAccount)).setEditContent(_companyInfo.getBankAccount());
		 ((NiuItem)findViewById(R.id.TaxCode)).setEditContent(_companyInfo.getTaxCode());
		 String bizLicenseUrl = _companyInfo.getBizLicensePhotoUrl();
		if(!TextUtils.isEmpty(bizLicenseUrl)){
			// The tag is this URL's index in IMAGES, which is 0 here because the list was just
			// replaced with an empty one.
			bizLicenseImageItem.setTag(IMAGES.size());
			IMAGES.add(bizLicenseUrl);
			_imageLoader.displayImage(bizLicenseUrl,
					bizLicenseImageItem.getImageView(), options);
			bizLicenseImageItem.setEnabled(true);
			bizLicenseImageItem.setOnClickListener(this);
		}
		 if(!TextUtils.isEmpty(_companyInfo.getCompanyPhotoUrl())){
			 _imageLoader.displayImage(_companyInfo.getCompanyPhotoUrl(),
					((NiuImageItem) findViewById(R.id.CompanyPhoto)).getImageView(), options);
		 }
		 }
	}
	
	/**
	 * bizLicenseImageItem must be found before pullDataToView, which uses it, and
	 * certifitcationStatus is only valid after that call sets it.
	 */
	private void initView() {
		TextView activity_title = (TextView) findViewById(R.id.activity_title); 
		activity_title.setText(getTitle());
		
		View btn_back_activity = findViewById(R.id.btn_back_activity);
		btn_back_activity.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}});
		
		bizLicenseImageItem = (NiuImageItem) findViewById(R.id.BizLicensePhoto);
		pullDataToView();

		// A certified company cannot change its city, so the city picker is never opened for it.
		if(certifitcationStatus != 1){
			findViewById(R.id.City).setOnClickListener(this);
		}
		findViewById(R.id.CompanyLogo).setOnClickListener(this);
		findViewById(R.id.BizLicensePhoto).setOnClickListener(this);
		findViewById(R.id.CompanyPhoto).setOnClickListener(this);
		findViewById(R.id.btnSave).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each image item opens its own picker, whose result comes back to onActivityResult; the
		// save case falls through into default, which only breaks.
		switch (v.getId()) {
			// The result of the city picker arrives in onActivityResult under REQUEST_CODE_CITY.
			case R.id.City:
				((NiuApplication) getApplication()).getCity(this,3,true,REQUEST_CODE_CITY);
				break;
			case R.id.BizLicensePhoto:
				_niuImagerBizLicensePhoto.popImagerMenu();
				break;
			case R.id.CompanyPhoto:
				_niuImagerCompanyPhoto.popImagerMenu();
				break;
			case R.id.CompanyLogo:
				_niuImagerLogoPhoto.popImagerMenu();
				break;
			case R.id.btnSave:
				doCommit();
			default:
				break;
		}
	}
	
	/**
	 * Checks only when toBindBankCard is 0 and otherwise returns true. The bank name is checked
	 * before the account, so at most one toast shows, for the first empty field.
	 */
	private boolean verifyBankInfo(){
		boolean isOK = true;
		if (toBindBankCard == 0) {
			String bankName = ((NiuItem) findViewById(R.id.OpeningBank)).getEditContent();
			String bankAccount = ((NiuItem) findViewById(R.id.BankAccount)).getEditContent();
			if (!TextUtils.isEmpty(bankName)){
				if (!TextUtils.isEmpty(bankAccount)){
					isOK = true;
				}else {
					Toast.makeText(this,"银行账号不能为空!",Toast.LENGTH_LONG).show();
					isOK = false;
				}
			} else{
				Toast.makeText(this,"开户银行不能为空!",Toast.LENGTH_LONG).show();
				isOK = false;
			}
		}
		return isOK;
	}
	private NiuDialog niuDialog=null;
	NiuDataParser niuDataParser=null;
    NiuAsyncHttp niuAsyncHttp=null;
	/**
	 * Proceeds only if ViewUtils.doVerify passes and then the bank check; because of the && order,
	 * the bank toasts never show while general verification fails.
	 */
	public void doCommit(){
		 if(ViewUtils.doVerify(this) && verifyBankInfo()){
	        	// The parser and the HTTP client are created fresh on each save, both with service
	        	// 110. The image uploads are handed niuAsyncHttp too, but send their own request.
	        	niuDataParser= new NiuDataParser((short)110);
	        	niuAsyncHttp= new NiuAsyncHttp((short)110, this);
	            // The company name is sent from the model rather than the form, since the
	            // CompanyName item is only filled with setContents.
	            niuDataParser.setData("companyName", _companyInfo.getCompanyName());
	            LinkmanInfo linkmanInfo = null;
	            // A new LinkmanInfo is not attached to _companyInfo; it only travels in the
	            // request.
	            if(_companyInfo.getLinkmanInfo() != null){
	            	linkmanInfo = _companyInfo.getLinkmanInfo();
	            }else{
	            	linkmanInfo = new LinkmanInfo();
	            }
	            linkmanInfo.setName(((NiuItem) findViewById(R.id.Linkman)).getEditContent());
	            linkmanInfo.setMobile(((NiuItem) findViewById(R.id.Tel)).getEditContent());
	            AddressInfo addressInfo = _companyInfo.getAddressInfo();
	            // Unlike the link man, a new AddressInfo is attached, so the edited address also
	            // stays on the model.
	            if(addressInfo == null) {
	            	addressInfo = new AddressInfo();
	            	_companyInfo.setAddressInfo(addressInfo);
	            }
	            addressInfo.setAddress(((NiuItem) findViewById(R.id.Address)).getEditContent());
	            String City = DisplayUtils.getCityShortName(addressInfo.getCityShortName()) ;
	            String Address = addressInfo.getAddress();
	            // The city is compared ignoring case: with historyCity "Ab" and current "ab" no
	            // flag is set. An empty or null historyCity skips this check entirely.
	            if(!TextUtils.isEmpty(historyCity) && !(historyCity.equalsIgnoreCase(City)) && needsRecertification()){
	            	niuDataParser.setData("isNeedCertification", true);
	            }
	            // If historyAddress is null because no address info was loaded,
	            // equalsIgnoreCase(null) returns false, so any address counts as changed.
	            if(!(Address.equalsIgnoreCase(historyAddress)) && needsRecertification()){
	            	niuDataParser.setData("isNeedCertification", true);
	            }
	            niuDataParser.setData("linkmanInfo",linkmanInfo);
	            niuDataParser.setData("addressInfo", addressInfo);
	            niuDataParser.setData("openingBank", ((NiuItem) findViewById(R.id.OpeningBank)).getEditContent());
	            niuDataParser.setData("bankAccount", ((NiuItem) findViewById(R.id.BankAccount)).getEditContent());
	            niuDataParser.setData("taxCode", ((NiuItem) findViewById(R.id.TaxCode)).getEditContent());
	            if(_hmData.size()>0){
	            	// A business licence uploaded on this screen forces recertification for a
	            	// certified company, while a new logo or company photo alone does not.
	            	if(_hmData.containsKey(bizLicensePhotoFileID) && needsRecertification()){
	            		niuDataParser.setData("isNeedCertification", true);
	            	}
	            	// Each stored upload key becomes a request field holding its file ID.
	            	Iterator it = _hmData.keySet().iterator();
	            	while(it.hasNext()){
	            		String key = (String) it.next();
	            		niuDataParser.setData(key,_hmData.get(key));
	            	}
	            }
	            // The certification flag is set only by the three checks above, all gated by
	            // needsRecertification(), so it reaches true only for a certified company that is
	            // not a natural person.
	            boolean isNeedCertification = Boolean.TRUE.equals(niuDataParser.getDataByKey("isNeedCertification"));
	        	// With recertification pending, sending waits for the user's confirmation.
	        	// Otherwise the form is hidden, the request is sent at once and the progress bar
	        	// is shown.
	        	if(isNeedCertification){
	        		isShowModifyInfoDialog();
	        	}else{
	        		findViewById(R.id.btnSave).setEnabled(false);
	                findViewById(R.id.container).setVisibility(View.GONE);
	        		niuAsyncHttp.doCommunicate(niuDataParser);
	        		_progressBar.setVisibility(View.VISIBLE);
		            findViewById(R.id.container).setVisibility(View.GONE);
	        	}
	        }
	}
	//修改企业所在地、企业地址、营业执照
    public void isShowModifyInfoDialog(){
    	// Confirming sends the request already built by doCommit, hides the form and closes the
    	// dialog. Cancelling only closes it, so nothing is sent and Save stays enabled.
    	niuDialog = ViewUtils.showNiuDialog(this,
                getResources().getString(R.string.title_dialog),"资料修改后，需要重新认证。您确定要修改吗？",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	findViewById(R.id.btnSave).setEnabled(false);
                        findViewById(R.id.container).setVisibility(View.GONE);
                    	niuAsyncHttp.doCommunicate(niuDataParser);
                		_progressBar.setVisibility(View.VISIBLE);
    		            findViewById(R.id.container).setVisibility(View.GONE);
    		            niuDialog.dismiss();
                        
                    }},getResources().getString(R.string.msg_btn_ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	niuDialog.dismiss();
                    }
                },getResources().getString(R.string.msg_btn_cancel), false);
    }
	/**
	 * Reads the company from NiuApplication again instead of _companyInfo. Returns true only for a
	 * company that is not a natural person and whose certification status is 1.
	 */
	private boolean needsRecertification(){
		boolean flag = false;
		if (!NiuApplication.getInstance().getCompanyInfo().getOrgType().equalsIgnoreCase(CompanyInfo.natural_person)){
		    if (NiuApplication.getInstance().getCompanyInfo().getCertificationStatus() == 1) {
		    	flag = true;
		    }
		}
		return flag;
	}
}
