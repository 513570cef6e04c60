/*
 * Collects helpers used across screens. They cover JSON conversion with Gson, formatting and
 * checking of money, dates and registration codes, file and intent helpers, QR handover codes,
 * photo-slot lists and dictionary lookups in the local database. Most helpers take their data as
 * arguments. The permission, company, address and dictionary helpers instead read the
 * NiuApplication instance and its database helper. handoverCode builds the text that
 * dealwithmessage later parses with HANDOVER, so the two must change together.
 */
package com.pelvomex.xiaoniuandroid.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.pelvomex.xiaoniuandroid.activity.DispatchProcessActivity;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.model.AddressInfo;
import com.pelvomex.xiaoniuandroid.model.AmountInfo;
import com.pelvomex.xiaoniuandroid.model.CityInfo;
import com.pelvomex.xiaoniuandroid.model.CarAbstractInfo;
import com.pelvomex.xiaoniuandroid.model.CompanyInfo;
import com.pelvomex.xiaoniuandroid.model.DeskItem;
import com.pelvomex.xiaoniuandroid.model.NiuDunInfo;
import com.pelvomex.xiaoniuandroid.model.VehicleNeedsInfo;
import com.pelvomex.xiaoniuandroid.view.loadingDialog.LCProgressFlower;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.bertsir.zbar.QrConfig;

/**
 * 通用工具
 */
public class Utils {

	/**
	 * One shared Gson instance serves every JSON helper.
	 */
	private static final Gson GSON = new Gson();

	/** 是否已绑定安联（运单上报 SDK） */
	public static boolean bindLian = false;

	/** 当前用户是否有该功能权限（登录后 1501 取得的权限码） */
	public static boolean isAuth(String code) {
		// A permission counts as granted when the application holds a non-empty property under
		// that code.
		return !TextUtils.isEmpty(NiuApplication.getInstance().getProperty(code));
	}

	/** JSON 转对象，null 或 JSON null 时为 null */
	public static <T> T getObjectFromJson(JsonElement json, Class<T> cls) {
		if (json == null || json.isJsonNull()) {
			return null;
		}
		return GSON.fromJson(json, cls);
	}

	/**
	 * JSON 数组转列表，null 时为空列表；调用方赋给 ArrayList&lt;T&gt;、显式写出 T 或强制转换，所以返回原始类型
	 */
	@SuppressWarnings("rawtypes")
	public static <T> ArrayList getListFromJson(JsonArray json, Type type) {
		if (json == null) {
			// Returning an empty list rather than null lets callers iterate without a null check.
			return new ArrayList<T>();
		}
		// The Type must describe the full list type, elements included, since Gson builds each
		// element from it.
		return GSON.fromJson(json, type);
	}

	public static void setViewInfo(View view, String text) {
		((TextView) view).setText(text == null ? "" : text);
	}

	/** 地址的城市简称，没有时为详细地址 */
	public static String getAddressText(AddressInfo addressInfo, Context context) {
		if (addressInfo == null) {
			return "";
		}
		return !TextUtils.isEmpty(addressInfo.getCityShortName()) ? addressInfo.getCityShortName()
				: checkString(addressInfo.getAddress());
	}

	/** 金额加千分位、保留两位小数，不是数时原样返回 */
	public static String showMoneyNumber(String money) {
		if (!isNumeric(money)) {
			return money;
		}
		// Example: "1234.5" becomes "1,234.50". Rounding is half-even, so "1.005" gives "1.00" and
		// "1.015" gives "1.02".
		return new DecimalFormat("#,##0.00").format(new BigDecimal(money.trim()));
	}

	/** 建立（尚未显示的）等待对话框 */
	public static LCProgressFlower showLoadingDialog(String message, Context context) {
		LCProgressFlower dialog = new LCProgressFlower(context);
		dialog.setTitle(message);
		return dialog;
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static String checkString(String value) {
		return value == null ? "" : value;
	}

	/** 开始日期不晚于结束日期（yyyy-MM-dd） */
	public static boolean compare(String start, String end) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// Equal dates return true; an unparsable string throws ParseException to the caller.
		return !format.parse(start).after(format.parse(end));
	}

	/** 日期（yyyy-MM-dd）加若干年，不能解析时为空串 */
	public static String getAddYearTime(String date, String years) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(format.parse(date));
			// A negative count subtracts years; a count that is not an integer falls into the
			// NumberFormatException branch and yields "".
			calendar.add(Calendar.YEAR, Integer.parseInt(years.trim()));
			return format.format(calendar.getTime());
		} catch (ParseException e) {
			return "";
		} catch (NumberFormatException e) {
			return "";
		}
	}

	/** 识别出的证件日期转为 yyyy-MM-dd；"长期" 为 2999-12-31 */
	public static String getCurrentTime(String ocrDate) {
		if (ocrDate != null && ocrDate.contains("长期")) {
			return "2999-12-31";
		}
		// All other input, null included, is left to DateUtils.getCorrectDate.
		return DateUtils.getCorrectDate(ocrDate);
	}

	/** 当前公司的认证状态，没有时为 0 */
	public static Integer getCertificationStatus() {
		CompanyInfo companyInfo = NiuApplication.getInstance().getCompanyInfo();
		// A missing company yields 0 by autoboxing; otherwise the stored Integer is returned as it
		// is.
		return companyInfo == null ? 0 : companyInfo.getCertificationStatus();
	}

	/** 文字的 [start, end) 部分显示为红色（必填标记） */
	public static void textViewchangeColor(TextView textView, String text, int start, int end) {
		SpannableString span = new SpannableString(text);
		// With exclusive-exclusive flags, text inserted at either edge of the range is not
		// coloured; start and end must lie within the text.
		span.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(span);
	}

	/**
	 * Each character's position in this string is its numeric value in the checksum.
	 */
	private static final String USCC_CHARS = "0123456789ABCDEFGHJKLMNPQRTUWXY";
	private static final int[] USCC_WEIGHTS = { 1, 3, 9, 27, 19, 26, 16, 17, 20, 29, 25, 13, 8, 24, 10, 30, 28 };

	/** 统一社会信用代码（18 位，末位为校验码） */
	public static boolean isUnifiedSocialCreditIdentifier(String code) {
		// The pattern allows only characters found in USCC_CHARS, with digits in positions 3 to 8,
		// so indexOf below never returns -1.
		if (code == null || !code.toUpperCase().matches("^[0-9A-HJ-NPQRTUWXY]{2}\\d{6}[0-9A-HJ-NPQRTUWXY]{10}$")) {
			return false;
		}
		String value = code.toUpperCase();
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += USCC_CHARS.indexOf(value.charAt(i)) * USCC_WEIGHTS[i];
		}
		// The check value is the distance up to the next multiple of 31. A sum of 40 leaves 9,
		// giving 22 and the character 'N'. A remainder of 0 gives 0 rather than 31, thanks to the
		// outer % 31.
		int check = (31 - sum % 31) % 31;
		return USCC_CHARS.charAt(check) == value.charAt(17);
	}

	public static boolean isNumeric(String value) {
		// After trimming, this accepts an optional minus sign, digits and an optional fraction;
		// "1.", ".5" and "+1" fail.
		return value != null && value.trim().matches("^-?\\d+(\\.\\d+)?$");
	}

	/** 运单上报 SDK 随应用提供 */
	public static boolean isContain() {
		return true;
	}

	/** 文件扩展名（小写，不含点） */
	public static String getType(String path) {
		int dot = path.lastIndexOf('.');
		// Example: "photo.JPG" gives "jpg", and a path with no point gives "".
		return dot < 0 ? "" : path.substring(dot + 1).toLowerCase();
	}

	public static String fileToBase64(File file) {
		try {
			InputStream in = new FileInputStream(file);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				// Reading stops once read reports no more bytes; the whole file is held in memory
				// before encoding.
				for (int n; (n = in.read(buffer)) > 0; ) {
					out.write(buffer, 0, n);
				}
				// NO_WRAP keeps the Base64 text on a single line, with no line breaks.
				return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
			} finally {
				// The stream is closed in finally even when reading fails; any IOException,
				// including one raised while opening, turns into "".
				in.close();
			}
		} catch (IOException e) {
			return "";
		}
	}

	/** 记下用过的地址（type "1" 收货、"2" 发货），同一地址只记一次 */
	public static void addAddressToLocal(String cityCode, String city, String address, String type) {
		ContentValues row = new ContentValues();
		row.put("city_code", cityCode);
		row.put("city_name", city);
		row.put("address", address);
		row.put("type", type);
		// update_time takes the current time on every call.
		row.put("update_time", DateUtils.getCurrentDateTime());
		NiuApplication.mDatabaseHelper.saveAddress(row);
	}

	public static QrConfig initQrConfig() {
		return new QrConfig();
	}

	/** 交接二维码的内容："handover:" + 类型（"1" 提货，"2" 签收）+ ":" + 运单ID；dealwithmessage 按 HANDOVER 读回 */
	private static final Pattern HANDOVER = Pattern.compile("handover:([12]):(.+)");

	public static String handoverCode(String optType, String dispatchID) {
		// Example: type "2" with ID "D1" gives "handover:2:D1", which HANDOVER matches with group
		// 1 "2" and group 2 "D1".
		return "handover:" + optType + ":" + dispatchID;
	}

	/** 扫码结果：交接码由另一方确认该步（提货 607、签收 609），网址用浏览器打开，其余内容提示出来 */
	public static void dealwithmessage(String content, Activity activity) {
		Matcher handover = HANDOVER.matcher(content);
		// matches requires the whole content to fit the pattern, and only types 1 and 2 qualify;
		// any other text falls through to the later checks.
		if (handover.matches()) {
			// Group 1 "2" opens the step as service 609 and "1" as 607; fromScan marks the launch
			// as coming from a scan.
			activity.startActivity(new Intent(activity, DispatchProcessActivity.class).putExtra("fromScan", true)
					.putExtra("dispatchID", handover.group(2)).putExtra("SERVICE", "2".equals(handover.group(1)) ? 609 : 607));
		} else if (content.startsWith("http://") || content.startsWith("https://")) {
			openBrowser(activity, content);
		} else {
			showToast(activity, content);
		}
	}

	public static boolean checkPackInfo(Context context, String packageName) {
		try {
			// A package that is not installed raises NameNotFoundException, which is reported as
			// false.
			return context.getPackageManager().getPackageInfo(packageName, 0) != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void openBrowser(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/** 分享给好友：用系统的分享 */
	public static void shareToWXFriends(Activity activity, NiuDunInfo niuDunInfo, int scene) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, niuDunInfo.getShareTitle());
		// The link is appended to the content after a space, because the plain-text share carries
		// a single text field.
		intent.putExtra(Intent.EXTRA_TEXT, niuDunInfo.getShareContent() + " " + niuDunInfo.getShareLink());
		activity.startActivity(Intent.createChooser(intent, niuDunInfo.getShareTitle()));
	}

	/** 城市显示文字 */
	public static String getAddressText2(CityInfo cityInfo, Context context) {
		return cityInfo == null ? "" : DisplayUtils.getCityShortName(cityInfo.getCityName());
	}

	/** 数量的显示文字 */
	public static String showAmountInfo(AmountInfo amountInfo) {
		String desc = DisplayUtils.getSingleCountShow(amountInfo);
		// An empty description is shown as "无".
		return TextUtils.isEmpty(desc) ? "无" : desc;
	}

	/** 用车需求：车型 车长 车宽 */
	public static String getVehicleNeedsDesc(VehicleNeedsInfo info) {
		StringBuilder desc = new StringBuilder();
		CarAbstractInfo car = info.getCarAbstractInfo();
		if (car != null) {
			for (String part : new String[] { car.getType(), car.getLength(), car.getWidth() }) {
				if (!TextUtils.isEmpty(part)) {
					// Parts are joined by single spaces and empty ones are skipped, so type "A",
					// an empty length and width "2" give "A 2".
					desc.append(desc.length() > 0 ? " " : "").append(part);
				}
			}
		}
		// Ship info follows the car parts with the same separator.
		if (!TextUtils.isEmpty(info.getShipAbstractInfo())) {
			desc.append(desc.length() > 0 ? " " : "").append(info.getShipAbstractInfo());
		}
		return desc.toString();
	}

	/** 司机的照片位：0 身份证正面，1 反面，2 银行卡，3 驾驶证，4 从业资格证，5 其他照片；sign 为上传的键 */
	public static List<DeskItem> getPicList() {
		List<DeskItem> list = new ArrayList<DeskItem>();
		list.add(new DeskItem("idFrontPhotoFileID", true, "*身份证正面", true, ""));
		list.add(new DeskItem("idBackPhotoFileID", true, "*身份证反面", true, ""));
		list.add(new DeskItem("bankCardFrontPhotoFileID", true, "银行卡正面", false, ""));
		list.add(new DeskItem("licensePhotoFileID", true, "*驾驶证", true, ""));
		list.add(new DeskItem("qualificationCertificateFileID", true, "从业资格证", false, ""));
		list.add(new DeskItem("arrOtherPhotoInfo", true, "其他照片", false, ""));
		return list;
	}

	/** 车辆的照片位 0..13（次序同车辆页的各照片）；sign 为上传的键 */
	public static List<DeskItem> getVehiclePicList() {
		String[][] slots = { { "driveringLicensePhotoID", "*行驶证正本" }, { "driveringLicenseFrontID", "*行驶证正页" },
				{ "driveringLicenseBackID", "行驶证副页" }, { "roadTransportCertificatePhotoID", "道路运输证" },
				{ "registraterCertificateID", "登记证书" }, { "inspectionCertificateID", "检验状态证" },
				{ "purchaseTaxID", "购车税" }, { "purchaseInvoiceID", "购车发票" }, { "alignmentProtocolPhotoID", "挂靠协议" },
				{ "manVehiclePhotoID", "人车合影" }, { "ownerStatementPhotoID", "车主声明" },
				{ "attachStatementPhotoID", "挂靠声明" }, { "ownerRoadTransportOperationPermitPhotoID", "车主道路运输经营许可证" },
				{ "arrOtherPhotoInfo", "其他照片" } };
		List<DeskItem> list = new ArrayList<DeskItem>();
		for (String[] slot : slots) {
			// The fourth argument is true exactly for labels that start with "*", matching the
			// driver list, where the starred slots pass true.
			list.add(new DeskItem(slot[0], true, slot[1], slot[1].startsWith("*"), ""));
		}
		return list;
	}

	/** 去掉不显示（showDel 为 false）的照片位 */
	public static void removeDate(List<DeskItem> list) {
		// Removing through the iterator avoids the ConcurrentModificationException that removal
		// inside a for-each loop would raise; the list must support remove.
		for (Iterator<DeskItem> it = list.iterator(); it.hasNext();) {
			if (!it.next().isShowDel()) {
				it.remove();
			}
		}
	}

	/** 本地字典一类的项：count 为代码，id 为数字代码 */
	private static List<DeskItem> dictItems(String module) {
		List<DeskItem> list = new ArrayList<DeskItem>();
		Cursor cursor = NiuApplication.mDatabaseHelper.getReadableDatabase().rawQuery(
				"SELECT dict_code, dict_name FROM niu_dict WHERE dict_module = ? AND is_delete = '0'", new String[] { module });
		try {
			while (cursor.moveToNext()) {
				DeskItem item = new DeskItem();
				item.setCount(cursor.getString(0));
				item.setName(cursor.getString(1));
				// A code of at most nine digits fits in an int; other items keep their default id.
				if (isNumeric(cursor.getString(0)) && cursor.getString(0).length() < 10) {
					item.setId(Integer.parseInt(cursor.getString(0)));
				}
				list.add(item);
			}
		} finally {
			// The cursor is closed in finally, even if reading a row throws.
			cursor.close();
		}
		return list;
	}

	/** 驾驶证准驾车型（字典 driver_license_type） */
	public static List<DeskItem> getJszType() {
		return dictItems("driver_license_type");
	}

	/** 货物类型（字典 cargo_type） */
	public static List<DeskItem> getGoodType() {
		return dictItems("cargo_type");
	}

	/** 定价方式（字典 price_mode） */
	public static List<DeskItem> getPayModeList() {
		return dictItems("price_mode");
	}

	/** 保险名称（字典 insurance_product） */
	public static List<DeskItem> getInsuranceGoodName() {
		return dictItems("insurance_product");
	}

	/** 保单状态（字典 insurance_status），项为 {dict_code, dict_name} */
	@SuppressWarnings("rawtypes")
	public static ArrayList<HashMap> getHashInsuranceType() {
		ArrayList<HashMap> list = new ArrayList<HashMap>();
		for (DeskItem item : dictItems("insurance_status")) {
			HashMap<String, Object> hash = new HashMap<String, Object>();
			// The maps use the column names as keys, so callers read them like raw dictionary
			// rows.
			hash.put("dict_code", item.getCount());
			hash.put("dict_name", item.getName());
			list.add(hash);
		}
		return list;
	}

	/** 代码对应的名称，没有时为代码本身 */
	public static String returnCodeName(List<DeskItem> items, String code) {
		for (DeskItem item : items) {
			// Matching is on count, which dictItems fills with dict_code.
			if (code.equals(item.getCount())) {
				return item.getName();
			}
		}
		// An unknown code is shown as the code itself rather than as empty text.
		return code;
	}

	/** "Axis" 轴数、"Tyre" 轮胎数（字典 car_axis、car_tyre）代码对应的名称 */
	public static String returnDictionaryName(String type, String code) {
		// Any type other than "Axis" reads car_tyre, and every call queries the database again.
		return returnCodeName(dictItems("Axis".equals(type) ? "car_axis" : "car_tyre"), code);
	}
}
