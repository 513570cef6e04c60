/*
 * Collects a user's personal verification data (portrait, ID card photos and fields, bank details
 * and an optional extra photo) and submits it as service 105. Photos come back through
 * onActivityResult. The portrait, ID and extra photos are uploaded under a key string, and a 911
 * reply whose header private field names that key stores the returned file ID in _hmData and shows
 * the thumbnail. ID card and bank card photos are also read by the Baidu OCR SDK, whose callbacks
 * prefill the name, ID number, gender, validity dates and card number. doCommit requires the
 * portrait and both ID-side file IDs in _hmData and validates the form; prepareSubmitData then
 * copies the fields and file IDs into the shared _niuDataParser before sending.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.bitmap.BitmapUtils;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.databridge.PicListAdapter;
import com.pelvomex.xiaoniuandroid.json.Content;
import com.pelvomex.xiaoniuandroid.json.Header;
import com.pelvomex.xiaoniuandroid.model.DeskItem;
import com.pelvomex.xiaoniuandroid.model.OtherPhotoInfo;
import com.pelvomex.xiaoniuandroid.model.UserInfo;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.FileUpUtils;
import com.pelvomex.xiaoniuandroid.utils.IDCardUtil;
import com.pelvomex.xiaoniuandroid.utils.NiuImager;
import com.pelvomex.xiaoniuandroid.utils.SelectDateTimePopWin;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;
import com.pelvomex.xiaoniuandroid.view.NiuItem;
import com.pelvomex.xiaoniuandroid.view.loadingDialog.LCProgressFlower;
import com.pelvomex.xiaoniuandroid.widgets.circle.GridView;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersonAuthenticationActivity extends NiuBaseActivity implements View.OnClickListener {

    /**
     * Request codes given to the NiuImager pickers and the dictionary pickers; onActivityResult
     * dispatches on them, so each value must stay distinct.
     */
    private static final int REQUEST_CODE_IDFONT = 1;
    private static final int REQUEST_CODE_IDBACK = 2;
    private static final int REQUEST_CODE_HEAD = 3;
    private static final int REQUEST_CODE_YHKPHOTO = 4;
    private static final int REQUEST_CODE_OTHERPHOTO = 7;
    private static final int REQUEST_CODE_DRIVER_GENDER_TYPE = 8;
    private static final int REQUEST_CODE_ID_NUMBER_EFFER = 9;
    /**
     * Grid cells built by addPicList; the first value of each DeskItem is the id that
     * MOnItemClickListener matches.
     */
    List<DeskItem> picList = new ArrayList<DeskItem>();
    GridView picView;
    NiuItem niDriverCardNumber,
            ylMoile,
            niDriverIdNumber,
            niDriverName;
    private NiuImager _niuImagerIdFront, _niuImagerIdBack, yhkZmPhoto, _niuImagerOtherPhoto;
    NiuItem niDriverSexType,//性别
            idNumberSt,
            idNumberEt,
            idNumberEff,
            bankAccountName,
            bankName;
    private Button btnSave;
    private UserInfo userInfo;
    private NiuAsyncHttp niuAsyncHttp = null;
    private NiuDataParser _niuDataParser = null;
    /**
     * A choice's position plus one becomes its dict_code, so 男 is "1" and 女 is "2"; recIDCard
     * writes the same codes into strSexType.
     */
    private String[] genderTypes = {"男", "女"};
    /**
     * Choosing "是" marks the ID card as having no end date: it hides the end-date row, skips the
     * date check in doCommit and sends isEndless as true.
     */
    private String[] idNumTypes = {"是", "否"};

    /**
     * Read from the needLogin extra, with a default of true; it decides whether the success dialog
     * leads back to SplashScreenActivity or just closes this screen.
     */
    boolean isNeedLogin = true;

    /**
     * Shared loading dialog, shown before each upload and before submission, and dismissed at the
     * start of every setResultJsonData call.
     */
    LCProgressFlower dialogtwo;
    private String imageHeadUrl;
    private NiuImager _niuImagerHead;
    /**
     * Gender dict_code ("1" or "2") sent as the gender field; it stays null, and is sent as null,
     * until the picker or ID-front OCR sets it.
     */
    private String strSexType = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_authentication);
        ((TextView) findViewById(R.id.activity_title)).setText("个人认证");
        dialogtwo = Utils.showLoadingDialog("正在请求中", this);
        isNeedLogin = getIntent().getBooleanExtra("needLogin", true);

        picView = (GridView) findViewById(R.id.picList);
        // Cells must be in picList before the adapter is built over it.
        addPicList();
        picListAdapter = new PicListAdapter(this, picList, new MOnItemClickListener());
        picView.setAdapter(picListAdapter);
        findViewById(R.id.headerRl).setOnClickListener(this);

        // Created with 105, the same service number that doCommit sends and that setResultJsonData
        // treats as the submission reply; setData calls from the date pickers, OCR and
        // prepareSubmitData all accumulate in this one parser.
        _niuDataParser = new NiuDataParser(105);
        init();
    }

    private void init() {
        tv1 = (TextView) findViewById(R.id.text1);
        niDriverCardNumber = (NiuItem) findViewById(R.id.niDriverCardNumber);
        ylMoile = (NiuItem) findViewById(R.id.ylMoile);
        niDriverIdNumber = (NiuItem) findViewById(R.id.niDriverIdNumber);
        niDriverName = (NiuItem) findViewById(R.id.niDriverName);
        niDriverSexType = (NiuItem) findViewById(R.id.niDriverGender);
        idNumberSt = (NiuItem) findViewById(R.id.niDriverIdNumberSt);
        idNumberEt = (NiuItem) findViewById(R.id.niDriverIdNumberEt);
        idNumberEff = (NiuItem) findViewById(R.id.idNumberEff);
        bankAccountName = (NiuItem) findViewById(R.id.bankAccountName);
        bankName = (NiuItem) findViewById(R.id.bankName);
        btnSave = (Button) findViewById(R.id.btnGo);

        // Each imager carries its request code, so its picked image returns to the matching
        // onActivityResult case.
        _niuImagerOtherPhoto = new NiuImager(this, REQUEST_CODE_OTHERPHOTO);
        _niuImagerIdFront = new NiuImager(this, REQUEST_CODE_IDFONT);
        _niuImagerIdBack = new NiuImager(this, REQUEST_CODE_IDBACK);
        _niuImagerHead = new NiuImager(this, REQUEST_CODE_HEAD, false, true);
        yhkZmPhoto = new NiuImager(this, REQUEST_CODE_YHKPHOTO);

        niDriverSexType.setOnClickListener(this);

        niDriverSexType.setOnClickListener(this);
        idNumberEt.setOnClickListener(this);
        idNumberSt.setOnClickListener(this);
        idNumberEff.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        findViewById(R.id.btn_back_activity).setOnClickListener(this);

        // Colors characters 0 to 1 of the label, the leading asterisk that marks the portrait as
        // required.
        Utils.textViewchangeColor(tv1, "*头像", 0, 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnGo:
                doCommit();
                break;
            case R.id.headerRl:
                _niuImagerHead.popImagerMenu();
                break;
            // Builds dict_code/dict_name rows from genderTypes and opens the dictionary picker;
            // the chosen row returns as DICT_CHECKED_ITEM under REQUEST_CODE_DRIVER_GENDER_TYPE.
            case R.id.niDriverGender:

                ArrayList<HashMap> genderList = new ArrayList<>();
                for (int i = 0; i < genderTypes.length; i++) {
                    HashMap hash = new HashMap();
                    hash.put("dict_code", "" + (i + 1));
                    hash.put("dict_name", genderTypes[i]);
                    genderList.add(hash);
                }
                ((NiuApplication) this.getApplication()).getDictSelectedItemByData(this, true, "gender", genderList, null, REQUEST_CODE_DRIVER_GENDER_TYPE);
                break;

            case R.id.niDriverIdNumberSt://身份证有效期开始时间
                new SelectDateTimePopWin(this, idNumberSt.getContentText(), this.findViewById(R.id.container), "yyyy-MM-dd") {
                    @Override
                    public void returnDate(String date) {
                        //获取选中的日期 赋值给相应的标签
                        idNumberSt.setExtContent(date);
                        // Also written to the parser here, although prepareSubmitData later
                        // overwrites it with the text the row shows.
                        _niuDataParser.setData("effectiveStartDate", date);
                    }
                };
                break;
            // Same dictionary flow as gender, built from idNumTypes and returning under
            // REQUEST_CODE_ID_NUMBER_EFFER.
            case R.id.idNumberEff:
                ArrayList<HashMap> idEfferList = new ArrayList<>();
                for (int i = 0; i < idNumTypes.length; i++) {
                    HashMap hash = new HashMap();
                    hash.put("dict_code", "" + (i + 1));
                    hash.put("dict_name", idNumTypes[i]);
                    idEfferList.add(hash);
                }
                ((NiuApplication) this.getApplication()).getDictSelectedItemByData(this, true, "idNumType", idEfferList, null, REQUEST_CODE_ID_NUMBER_EFFER);
                break;
            case R.id.niDriverIdNumberEt://身份证有效期截止时间
                new SelectDateTimePopWin(this, idNumberEt.getContentText(), this.findViewById(R.id.container), "yyyy-MM-dd") {
                    @Override
                    public void returnDate(String date) {
                        //获取选中的日期 赋值给相应的标签
                        idNumberEt.setExtContent(date);
                        _niuDataParser.setData("effectiveEndDate", date);
                    }
                };
                break;
            case R.id.btn_back_activity:
                finish();
                break;
        }
    }

    TextView tv1;
    PicListAdapter picListAdapter;

    /**
     * Ids 0, 1, 2 and 5 are the values MOnItemClickListener dispatches on; only the two ID card
     * sides carry the asterisk, and they are the ones doCommit requires.
     */
    private void addPicList() {
        picList.add(new DeskItem(0 + "", true, "*身份证正面", true, ""));
        picList.add(new DeskItem(1 + "", true, "*身份证反面", true, ""));
        picList.add(new DeskItem(2 + "", true, "银行卡正面", false, ""));
        picList.add(new DeskItem(5 + "", true, "其他照片", false, ""));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are skipped, so a previous photo and its file ID stay in
        // place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_IDFONT:
                    // The path is kept so the thumbnail can be drawn when the upload reply
                    // arrives; the upload and the OCR start together and finish independently.
                    _strIdFront = data.getStringExtra("IMAGE_PATH");
                    this.dialogtwo.show();
                    FileUpUtils.upLoadFile(niuAsyncHttp, _strIdFront, 8, idFrontPhotoFileID, this, false);
                    recIDCard("front", _strIdFront);
                    break;
                case REQUEST_CODE_IDBACK:
                    _strIdBack = data.getStringExtra("IMAGE_PATH");
                    this.dialogtwo.show();
                    FileUpUtils.upLoadFile(niuAsyncHttp, _strIdBack, 8, idBackPhotoFileID, this, false);
                    recIDCard("back", _strIdBack);
                    break;
                case REQUEST_CODE_HEAD: //头像
                    imageHeadUrl = data.getStringExtra("IMAGE_PATH");
                    this.dialogtwo.show();
                    // Uploaded under portraitPhotoFileID; the header image appears only once the
                    // matching reply is handled.
                    FileUpUtils.upLoadFile(niuAsyncHttp, imageHeadUrl, 8, portraitPhotoFileID, this, false);
                    break;
                case REQUEST_CODE_YHKPHOTO://银行卡正面照片
                    // The bank card photo is drawn at once into the cell at picIndex and only read
                    // by OCR. It is never uploaded, so no bank card file ID reaches _hmData or the
                    // submission.
                    _stryhkZmPhoto = data.getStringExtra("IMAGE_PATH");
                    //直接显示
                    showImageView(picView.getChildAt(picIndex).findViewById(R.id.iv), picView.getChildAt(picIndex).findViewById(R.id.ll), _stryhkZmPhoto);
                    recognizeBankCard(this, _stryhkZmPhoto);
                    break;
                case REQUEST_CODE_OTHERPHOTO://其他照片
                    _strOtherPhoto = data.getStringExtra("IMAGE_PATH");
                    this.dialogtwo.show();
                    // Keyed by arrOtherPhotoInfo; a later upload replaces the earlier file ID,
                    // since _hmData keeps one value per key.
                    FileUpUtils.upLoadFile(niuAsyncHttp, _strOtherPhoto, 8, arrOtherPhotoInfo, this, false);
                    break;
                case REQUEST_CODE_DRIVER_GENDER_TYPE:
                    // DICT_CHECKED_ITEM is the map built in onClick; dict_code goes to strSexType
                    // and dict_name is shown.
                    HashMap<String, Object> genderInfo = (HashMap<String, Object>) data.getSerializableExtra("DICT_CHECKED_ITEM");
                    strSexType = (String) genderInfo.get("dict_code");
                    niDriverSexType.setContents((String) genderInfo.get("dict_name"));
                    break;
                case REQUEST_CODE_ID_NUMBER_EFFER:
                    HashMap<String, Object> effInfo = (HashMap) data.getSerializableExtra("DICT_CHECKED_ITEM");
                    idNumberEff.setExtContent((String) effInfo.get("dict_name"));
                    // Choosing "是" hides the end-date row; doCommit compares the dates only while
                    // this row is visible.
                    if (effInfo.get("dict_name").toString().equals("是")) {
                        idNumberEt.setVisibility(View.GONE);
                    } else {
                        idNumberEt.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    /**
     * Cell tags are read as "id,position". For example, tag "5,3" sets picIndex to 3 and opens the
     * extra-photo picker. picIndex is set before the picker opens because replies later use it to
     * find the grid child for the thumbnail.
     */
    private class MOnItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String item = (String) v.getTag();
            picIndex = Integer.parseInt(item.split(",")[1]);
            String id = item.split(",")[0];
            if (id.equals("0")) {
                _niuImagerIdFront.popImagerMenu();
            } else if (id.equals("1")) {
                _niuImagerIdBack.popImagerMenu();
            } else if (id.equals("2")) {
                yhkZmPhoto.popImagerMenu();
            } else if (id.equals("5")) {
                _niuImagerOtherPhoto.popImagerMenu();
            }
        }
    }

    /**
     * Position of the grid cell tapped last; the upload replies and the bank card case draw into
     * this cell.
     */
    int picIndex = 0;

    /**
     * Runs only when ViewUtils.doVerify passes. The three required uploads are checked by their
     * presence in _hmData, which holds a key only after its upload reply was handled, so a photo
     * that is still uploading counts as missing.
     */
    public void doCommit() {
        if (ViewUtils.doVerify(this)) {

            //用户头像
            if (!_hmData.containsKey(portraitPhotoFileID)) {
                Toast.makeText(this, "请上传你的头像", Toast.LENGTH_LONG).show();
                return;
            }
            if (!_hmData.containsKey(idFrontPhotoFileID)) {
                Toast.makeText(this, "请上传你的身份证正面", Toast.LENGTH_LONG).show();
                return;
            }
            if (!_hmData.containsKey(idBackPhotoFileID)) {
                Toast.makeText(this, "请上传你的身份证背面", Toast.LENGTH_LONG).show();
                return;
            }

            // The ID number is checked only when it is non-empty; an empty field is left to
            // doVerify.
            String idNumber = niDriverIdNumber.getEditContent();
            if (!TextUtils.isEmpty(idNumber)) {
                boolean result = doverifyIdNumber(idNumber);
                if (!result) {
                    Toast.makeText(this, "您的身份证号有误,请确认输入信息的正确性！", Toast.LENGTH_LONG).show();
                    return;
                }
            }
            // Dates are compared only for a card with an end date. A ParseException is printed and
            // the submission goes on, so unparsable dates are not blocked here.
            if (idNumberEt.getVisibility() == View.VISIBLE) {
                try {
                    if (Utils.compare(idNumberSt.getExtContentText().trim(), idNumberEt.getExtContentText().trim())) {
                    } else {
                        Toast.makeText(this, "请检查你的身份证有效日期是否正确", Toast.LENGTH_LONG).show();
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            if (!dialogtwo.isShowing()) {
                dialogtwo.show();
            }
            prepareSubmitData();
            // A new sender is created for each submission with service 105, matching the branch in
            // setResultJsonData.
            NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(105, this);
            niuAsyncHttp.doCommunicate(_niuDataParser);


        }
    }

    /**
     * Returns IDCardUtil.isIDCard's verdict and marks the field: the OK state when valid, a red
     * hint when empty, and red input text otherwise.
     */
    private boolean doverifyIdNumber(String idNumber) {
        boolean result = true;
        if (IDCardUtil.isIDCard(idNumber)) {
            ((NiuItem) findViewById(R.id.niDriverIdNumber)).showInputOK();
        } else {
            result = false;
            if (TextUtils.isEmpty(idNumber)) {
                ((EditText) ((NiuItem) findViewById(R.id.niDriverIdNumber))._edit).setHintTextColor(getResources().getColor(R.color.flag_red));

            } else {
                ((EditText) ((NiuItem) findViewById(R.id.niDriverIdNumber))._edit).setTextColor(getResources().getColor(R.color.flag_red));
            }

        }
        return result;
    }

    public void prepareSubmitData() {
        //提交的姓名，身份证号，性别，身份证有效期开始时间，到期时间
        _niuDataParser.setData("mobile", NiuApplication.getInstance().getUserInfo().getMobile());
        _niuDataParser.setData("name", niDriverName.getEditContent().toString().trim());
        _niuDataParser.setData("idNumber", niDriverIdNumber.getEditContent().toString().trim());
        _niuDataParser.setData("gender", strSexType);
        _niuDataParser.setData("effectiveStartDate", idNumberSt.getExtContentText());
        _niuDataParser.setData("effectiveEndDate", idNumberEt.getExtContentText());
        // isEndless is true only when the row shows exactly "是"; the end date is sent either way.
        _niuDataParser.setData("isEndless", idNumberEff.getExtContentText().toString().equals("是"));
        _niuDataParser.setData("openingBank", bankName.getEditContent().toString().trim());
        _niuDataParser.setData("bankAccName", bankAccountName.getEditContent().toString().trim());
        _niuDataParser.setData("resMobile", ylMoile.getEditContent().toString().trim());
        _niuDataParser.setData("bankcardNumber", niDriverCardNumber.getEditContent().toString().trim());


        // Each _hmData key is sent as a field of the same name. The single-file keys carry their
        // file ID, while arrOtherPhotoInfo is wrapped as a one-element list of OtherPhotoInfo with
        // sequence 1 and biz type 6.
        ArrayList<OtherPhotoInfo> arrOtherPhotos = new ArrayList<>();
        if (_hmData.size() > 0) {
            for (String key : _hmData.keySet()) {
                if (key.equals(arrOtherPhotoInfo)) {
                    OtherPhotoInfo otherPhotoInfo = new OtherPhotoInfo();
                    otherPhotoInfo.setFileID((String) _hmData.get(key));
                    otherPhotoInfo.setFileSeqNo(1);
                    otherPhotoInfo.setBizType(6);

                    arrOtherPhotos.add(otherPhotoInfo);
                    _niuDataParser.setData(key, arrOtherPhotos);
                } else {
                    _niuDataParser.setData(key, _hmData.get(key));
                }
            }
        }


    }


    /**
     * Handles replies for this screen by service number. A missing body does nothing, a code below
     * zero shows ViewUtils.alertMessage, and a null content is ignored. Service 105 opens the
     * completion dialog. Service 911 stores the content fileID in _hmData under the header private
     * field and draws the matching thumbnail.
     */
    public void setResultJsonData(JsonObject resultData, int _nService) {
        JsonObject jsonBody;
        JsonObject jsonHeader = null;
        dialogtwo.dismiss();
        if (resultData != null) {
            jsonBody = (JsonObject) resultData.get("body");
        } else {
            jsonBody = null;
        }
        if (jsonBody != null && jsonBody.get("code").getAsInt() >= 0) {
            try {
                if (!(jsonBody.get("content") instanceof JsonNull)) {
                    JsonObject jsonContent = (jsonBody.get("content") instanceof JsonNull) ? null : (JsonObject) jsonBody.get("content");
                    if (_nService == 105) {
                        if (isNeedLogin) {
                            showDialog("您已提交认证请重新登录");
                        } else {

                            showDialog("您已提交认证,请等待审核");
                        }


                    } else if (_nService == 911) {
                        if (resultData != null) {
                            jsonHeader = (JsonObject) resultData.get("header");
                        }
                        Content content = Utils.getObjectFromJson(jsonContent, Content.class);
                        Header header = Utils.getObjectFromJson(jsonHeader, Header.class);

                        // The header private field is the key string given to upLoadFile, which
                        // ties the reply to its photo. For example, a reply with private field
                        // idBackPhotoFileID stores under that key and draws _strIdBack.
                        _hmData.put(header.getPrivateField(), content.getFileID());

                        if (header.getPrivateField().equals(portraitPhotoFileID)) {
                            showImageView(this.findViewById(R.id.headImg), this.findViewById(R.id.headLl), imageHeadUrl);
                        } else if (header.getPrivateField().equals(idFrontPhotoFileID)) {
                            // ID and extra photos go into the grid child at picIndex, the cell
                            // tapped last.
                            showImageView(picView.getChildAt(picIndex).findViewById(R.id.iv), picView.getChildAt(picIndex).findViewById(R.id.ll), _strIdFront);
                        } else if (header.getPrivateField().equals(idBackPhotoFileID)) {
                            showImageView(picView.getChildAt(picIndex).findViewById(R.id.iv), picView.getChildAt(picIndex).findViewById(R.id.ll), _strIdBack);
                        } else if (header.getPrivateField().equals(arrOtherPhotoInfo)) {
                            showImageView(picView.getChildAt(picIndex).findViewById(R.id.iv), picView.getChildAt(picIndex).findViewById(R.id.ll), _strOtherPhoto);
                        }
                    }
                }
            } catch (Exception e) {
                // Any parse or view error lands here. The alert appears only for a non-zero code,
                // so a failure with code zero is only logged.
                e.printStackTrace();
                if (jsonBody != null && jsonBody.get("code").getAsInt() != 0) {
                    ViewUtils.alertMessage(this, jsonBody);
                }
                return;
            }
        } else {
            if (jsonBody != null) {
                ViewUtils.alertMessage(this, jsonBody);
            }
            return;
        }
    }

    private void showDialog(String text) {
        // The dialog is kept in NiuApplication so the button handler can dismiss it and clear the
        // reference.
        NiuApplication.getInstance().setNiuDialog(ViewUtils.showNiuDialog(
                this, "提示",
                text, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NiuApplication.getInstance().getNiuDialog().dismiss();
                        NiuApplication.getInstance().setNiuDialog(null);
                        if (isNeedLogin) {
                            Intent intent = new Intent(PersonAuthenticationActivity.this, SplashScreenActivity.class);
                            // CLEAR_TOP pops the activities above an existing SplashScreenActivity
                            // instance in the task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else {
                            finish();
                        }
                    }
                }, "确定", null, null, true));

    }

    private String _strIdFront;
    private String _strIdBack;
    private String _strOtherPhoto;
    private String _stryhkZmPhoto;

    /**
     * Each of these strings is at once the upload key, the private field matched in replies, the
     * _hmData key and the submitted field name, so changing one changes all four roles.
     */
    private String idFrontPhotoFileID = "idFrontPhotoFileID";
    private String idBackPhotoFileID = "idBackPhotoFileID";
    private String arrOtherPhotoInfo = "arrOtherPhotoInfo";
    private String portraitPhotoFileID = "portraitPhotoFileID";


    /**
     * Shows the image view, hides its placeholder and draws the file decoded by
     * BitmapUtils.getBitmapBySize with a 600 by 600 bound.
     */
    private void showImageView(View showView, View hideView, String imgUrl) {

        showView.setVisibility(View.VISIBLE);
        hideView.setVisibility(View.GONE);
        Bitmap bmp1 = BitmapUtils.getBitmapBySize(imgUrl, 600, 600);
        ((ImageView) showView).setImageBitmap(null);
        ((ImageView) showView).setImageBitmap(bmp1);
    }


    /**
     * Maps the four key strings to the file IDs from upload replies; doCommit checks it and
     * prepareSubmitData sends it.
     */
    private HashMap<String, Object> _hmData = new HashMap<String, Object>();


    /**
     * Runs Baidu OCR on an ID card image for side "front" or "back", with direction detection and
     * quality 20. The back side fills the start and end dates through Utils.getCurrentTime and
     * keeps the current text when a date is missing.
     */
    private void recIDCard(String idCardSide, String filePath) {
        // 身份证识别
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);

        // 设置方向检测
        param.setDetectDirection(true);

        // 设置图像压缩质量
        param.setImageQuality(20);

        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    // The front side fills the name and ID number, keeping the current trimmed
                    // text when a value is missing; the number is validated only at commit.
                    if (result.getIdCardSide().equals("front")) {

                        niDriverName.setEditContent(
                                result.getName() == null
                                        ? niDriverName.getEditContent().trim()
                                        : result.getName().toString());
                        niDriverIdNumber.setEditContent(
                                result.getIdNumber() == null
                                        ? niDriverIdNumber.getEditContent().trim()
                                        : result.getIdNumber().toString());


                        //性别
                        if (result.getGender() != null) {
                            if (result.getGender().getWords().equals("男")) {
                                _niuDataParser.setData("gender", "1");
                                strSexType = "1";
                                niDriverSexType.setContents("男");
                            } else if (result.getGender().getWords().equals("女")) {
                                _niuDataParser.setData("gender", "2");
                                strSexType = "2";
                                niDriverSexType.setContents("女");
                            }
                        }
                    } else if (result.getIdCardSide().equals("back")) {
                        //身份证开始时间
                        idNumberSt.setExtContent(
                                result.getSignDate() == null
                                        ? idNumberSt.getExtContentText().trim()
                                        : Utils.getCurrentTime(result.getSignDate().getWords()));
                        //身份证结束时间
                        idNumberEt.setExtContent(
                                result.getExpiryDate() == null
                                        ? idNumberEt.getExtContentText().trim()
                                        : Utils.getCurrentTime(result.getExpiryDate().getWords()));

                    }

                }
            }

            // OCR errors are ignored, and the fields keep whatever they held.
            @Override
            public void onError(OCRError error) {

            }
        });

    }


    /**
     * Reads a bank card number by OCR and fills the card field with spaces removed, so "6222 0212
     * 3456" becomes "622202123456". An empty result or an error leaves the field as it was.
     */
    private void recognizeBankCard(Context ctx, String filePath) {
        BankCardParams param = new BankCardParams();
        param.setImageFile(new File(filePath));

        OCR.getInstance(ctx).recognizeBankCard(param, new OnResultListener<BankCardResult>() {
            @Override
            public void onResult(BankCardResult result) {
                if (!TextUtils.isEmpty(result.getBankCardNumber())) {
                    Log.e("银行卡号--------", result.getBankCardNumber());
                    niDriverCardNumber.setEditContent(result.getBankCardNumber().replace(" ", ""));
                }
            }

            @Override
            public void onError(OCRError error) {

            }
        });

    }

}
