/*
 * Turns cargo, amount, vehicle, driver, city and contact model objects into display strings and
 * row lists for the UI, using only static methods and no shared state. The cargo builders
 * getCargoDesc and BuilderGoodsAccountData call getAmountNewDesc or getAmountDesc, which total the
 * per-cargo values with add and pick the output shape through the CARGOINFO_* selector. Numbers
 * are printed in two ways: formatDouble uses locale-aware NumberFormat with at most six decimals,
 * and getDecimalFormatStr cuts or pads a decimal string to a given scale. The vehicle methods take
 * car or ship data depending on whether the vehicle mode equals "1071000".
 */
package com.pelvomex.xiaoniuandroid.utils;

import android.text.TextUtils;

import com.pelvomex.xiaoniuandroid.model.AmountInfo;
import com.pelvomex.xiaoniuandroid.model.CarAbstractInfo;
import com.pelvomex.xiaoniuandroid.model.CargoInfo;
import com.pelvomex.xiaoniuandroid.model.DeliveryModeInfo;
import com.pelvomex.xiaoniuandroid.model.DriverAbstractInfo;
import com.pelvomex.xiaoniuandroid.model.GoodsAccount;
import com.pelvomex.xiaoniuandroid.model.VehicleAbstractInfo2;
import com.pelvomex.xiaoniuandroid.model.VehicleNeedsInfo;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DisplayUtils {
	/**
	 * Selector codes passed as getValueType to the getCountDesc, getAmountDesc and
	 * getAmountNewDesc switches. CARGOINFO_COUNT and CARGOINFO_COUNT_GOODS_DETAIL are handled only
	 * by the list versions, so the single-cargo getCountDesc returns null for them.
	 */
	public static final int CARGOINFO_NAME = 1;
	public static final int CARGOINFO_AMOUNT_INCLUDE_UNIT = 2;
	public static final int CARGOINFO_AMOUNT = 3;
	public static final int CARGOINFO_QUANTITY = 4;
	public static final int CARGOINFO_UNIT = 5;
	public static final int CARGOINFO_COUNT = 6;
	public static final int CARGOINFO_COUNT_GOODS_DETAIL = 7;

	/**
	 * Joins the descriptions with " | ", adding the separator only once the result is non-empty;
	 * an empty list gives "", and a null list throws at size().
	 */
	public static String getDeliveryModesDesc(ArrayList<DeliveryModeInfo> arrDeliveryModeInfo) {
		String strDeliveryModesDesc = "";
		for (int i = 0; i < arrDeliveryModeInfo.size(); i++) {
			if (strDeliveryModesDesc.length() > 0) {
				strDeliveryModesDesc += " | ";
			}

			strDeliveryModesDesc += arrDeliveryModeInfo.get(i).getDeliveryModeDesc();
		}
		return strDeliveryModesDesc;
	}

	/**
	 * The city string is comma-separated, and two or three parts are merged according to the
	 * placeholder parts "市辖区" and "县". For example, "A,市辖区" gives "A", and "A,B,C市" gives "AC".
	 * Any other part count falls through the switch and returns "".
	 */
	public static String getCityShortName(String strCity) {
		if (TextUtils.isEmpty(strCity)) {
			return "";
		}
		String[] strCitySplits = strCity.split(",");
		String strCityShortName = "";
		switch (strCitySplits.length) {
		case 1:
			strCityShortName = strCity;
			break;
		case 2:
			if (strCitySplits[1].equalsIgnoreCase("市辖区") || strCitySplits[1].equalsIgnoreCase("县")) {
				strCityShortName = strCitySplits[0];
			} else {
				strCityShortName = strCitySplits[0] + strCitySplits[1];
			}
			break;
		case 3:
			// The first matching test decides the result, so a third part that ends in "市" wins
			// over a third part equal to "市辖区".
			if (strCitySplits[2].endsWith("市") || strCitySplits[1].equalsIgnoreCase("市辖区") || strCitySplits[1].equalsIgnoreCase("县")) {
				strCityShortName = strCitySplits[0] + strCitySplits[2];
			} else if (strCitySplits[2].equalsIgnoreCase("市辖区")) {
				strCityShortName = strCitySplits[0] + strCitySplits[1];
			} else {
				strCityShortName = strCitySplits[0] + strCitySplits[1] + strCitySplits[2];
			}
			break;
		}
		return strCityShortName;
	}

	public static String getDecimalFormatStrDisplay(Object obj) {
		if (obj == null) {
			return "";
		} else {
			// Four pattern characters follow the comma, so integer digits are grouped in fours.
			DecimalFormat df = new DecimalFormat("#,###0.00");
			if (obj instanceof String) {
				// A non-numeric String makes Double.valueOf throw NumberFormatException; it is not
				// caught here.
				return df.format(Double.valueOf((String) obj));
			} else if (obj instanceof Double) {
				Double length = Double.valueOf((Double) obj);
				if(length ==0){
					return "0.00";
				}
				return df.format(obj);
			} else {
				String str = df.format(obj);
				if (str.equals(".00")) {
					str = "0.00";
				} else if (str.contains(".0")) {
				 
				}

				return str;
			}
		}
	}

	/**
	 * Appends weight, volume and quantity in that order, each with its unit and no separator
	 * between them. A part is left out when its unit is empty or its value equals zero. For
	 * example, weight 2.5 "t" and quantity 10 "box" give "2.5t10box".
	 */
	public static String getSingleCountShow(AmountInfo amountInfo) {
		if (amountInfo == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		// BigDecimal.compareTo ignores scale, so 0.0 and -0.0 both count as zero and that part is
		// skipped.
		if (!TextUtils.isEmpty(amountInfo.getWeightUnit()) && BigDecimal.valueOf(amountInfo.getWeight()).compareTo(BigDecimal.ZERO) != 0) {
			sb.append(DisplayUtils.formatDouble(amountInfo.getWeight()));
			sb.append(amountInfo.getWeightUnit());
		}
		if (!TextUtils.isEmpty(amountInfo.getVolumeUnit()) && BigDecimal.valueOf(amountInfo.getVolume()).compareTo(BigDecimal.ZERO) != 0) {
			sb.append(DisplayUtils.formatDouble(amountInfo.getVolume()));
			sb.append(amountInfo.getVolumeUnit());
		}

		if (!TextUtils.isEmpty(amountInfo.getQuantityUnit()) && BigDecimal.valueOf(amountInfo.getQuantity()).compareTo(BigDecimal.ZERO) != 0) {
			sb.append(DisplayUtils.formatDouble(amountInfo.getQuantity()));
			sb.append(amountInfo.getQuantityUnit());
		}
		return sb.toString();
	}

	/**
	 * Truncates rather than rounds. The value is first turned into its plain string: a String
	 * argument goes through Double.valueOf, and anything else goes through its toString. Doubles
	 * such as 1.0E7 come out in scientific form, so they take the formatDouble path ("10000000")
	 * and ignore scale. Callers pass a primitive double or long here, which autoboxes into this
	 * Object overload.
	 */
	public static String getDecimalFormatStr(Object obj, int scale) {
		if (obj == null) {
			return "";
		} else {
			String str = "";
			if (obj instanceof String) {
				str += Double.valueOf((String) obj);
			}else{
				str += obj;
			}

			if (str.contains("E")) {
				BigDecimal big = null;
				try {
					big = new BigDecimal(str);
					return formatDouble(big.doubleValue());
				} catch (Exception es) {
					return "";
				}

			} else {
				BigDecimal big = null;
				try {
					big = new BigDecimal(str);
				} catch (Exception es) {
					return "";
				}

				// toEngineeringString on a value parsed from a non-exponent string keeps plain
				// digits, so the branches below work on digit positions.
				str = big.toEngineeringString();

				if (str.toString().contains(".")) {
					// Counts the digits after the dot and cuts any beyond scale, so 3.14159 at
					// scale 2 becomes "3.14".
					if (str.length() - 1 - str.toString().indexOf(".") > scale) {
						str = str.toString().subSequence(0, str.toString().indexOf(".") + (scale + 1)).toString();
					}
					// Pads by only one zero, so 12.5 at scale 2 becomes "12.50" while at scale 6
					// it also becomes "12.50".
					if (str.length() - 1 - str.toString().indexOf(".") < scale) {
						str = str.toString().trim() + "0";
					}
				} else if (str.toString().contains("E")) {
					str = str.toString().subSequence(0, str.toString().indexOf("E")).toString();
					
					str = str.toString().trim() + ".00";
				} else {
					// An integral value such as a Long 5 has no dot and becomes "5.00" whatever
					// the scale.
					str = str.toString().trim() + ".00";
				}
			}
			return str;
		}
	}

	/**
	 * Overload chosen for String arguments. Unlike the Object version it rounds half-up to exactly
	 * scale digits, so "2.345" at scale 2 gives "2.35". Empty strings and those rejected by
	 * Utils.isNumeric give "".
	 */
	public static String getDecimalFormatStr(String obj, int scale) {
		if (TextUtils.isEmpty(obj)) {
			return "";
		}
		if (!Utils.isNumeric(obj)) {
			return "";
		}
		BigDecimal big = null;
		big = new BigDecimal(obj);
		return big.setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/**
	 * Name followed by the mobile number in full-width parentheses; a null argument gives null,
	 * not "".
	 */
	public static String getDriverDesc(DriverAbstractInfo driverAbstractInfo) {
		if (driverAbstractInfo != null) {
			String strDriverDesc = "";
			strDriverDesc = driverAbstractInfo.getName() + "（" + driverAbstractInfo.getMobile() + "）";
			return strDriverDesc;
		}
		return null;
	}

	public static String getVehicleDesc(VehicleAbstractInfo2 vehicleAbstractInfo) {
		if (vehicleAbstractInfo == null) {
			return null;
		}
		String strVehicleDesc = "";

		// The mode "1071000" selects the car data; every other mode reads the ship data. The car
		// form always shows code and type, and adds length and tonnage only when non-empty. The
		// ship form always shows all four fields.
		if (vehicleAbstractInfo.getVehicleMode().equalsIgnoreCase("1071000")) {
			strVehicleDesc = vehicleAbstractInfo.getCarInfo().getVehicleCode() + " | " + vehicleAbstractInfo.getCarInfo().getType() + (TextUtils.isEmpty(vehicleAbstractInfo.getCarInfo().getLength()) ? "" : " | " + vehicleAbstractInfo.getCarInfo().getLength()) + (TextUtils.isEmpty(vehicleAbstractInfo.getCarInfo().getTonnage()) ? "" : " | " + vehicleAbstractInfo.getCarInfo().getTonnage() + "吨");
		} else {
			strVehicleDesc = vehicleAbstractInfo.getShipInfo().getVehicleCode() + " | " + vehicleAbstractInfo.getShipInfo().getType() + " | " + vehicleAbstractInfo.getShipInfo().getZone() + " | " + vehicleAbstractInfo.getShipInfo().getTonnage() + "吨";
		}
		return strVehicleDesc;
	}

	/**
	 * Same layout as getVehicleDesc, but it reads getCarInfo2 for cars and leaves out any empty
	 * type, length, zone or tonnage on both branches, so the code is the only field always
	 * printed.
	 */
	public static String getVehicleDesc2(VehicleAbstractInfo2 vehicleAbstractInfo) {
		if (vehicleAbstractInfo == null) {
			return null;
		}
		String strVehicleDesc = "";

		if (vehicleAbstractInfo.getVehicleMode().equalsIgnoreCase("1071000")) {
			strVehicleDesc = vehicleAbstractInfo.getCarInfo2().getVehicleCode() + (TextUtils.isEmpty(vehicleAbstractInfo.getCarInfo2().getType()) ? "" : " | " + vehicleAbstractInfo.getCarInfo2().getType())
					+ (TextUtils.isEmpty(vehicleAbstractInfo.getCarInfo2().getLength()) ? "" : " | " + vehicleAbstractInfo.getCarInfo2().getLength())
					+ (TextUtils.isEmpty(vehicleAbstractInfo.getCarInfo2().getTonnage()) ? "" : " | " + vehicleAbstractInfo.getCarInfo2().getTonnage() + "吨");
		} else {
			strVehicleDesc = vehicleAbstractInfo.getShipInfo().getVehicleCode() + (TextUtils.isEmpty(vehicleAbstractInfo.getShipInfo().getType()) ? "" : " | " + vehicleAbstractInfo.getShipInfo().getType())
					+ (TextUtils.isEmpty(vehicleAbstractInfo.getShipInfo().getZone()) ? "" : " | " + vehicleAbstractInfo.getShipInfo().getZone())
					+ (TextUtils.isEmpty(vehicleAbstractInfo.getShipInfo().getTonnage()) ? "" : " | " + vehicleAbstractInfo.getShipInfo().getTonnage() + "吨");
		}
		return strVehicleDesc;
	}

	/**
	 * Returns only the plate or vessel code, from the same car or ship choice as getVehicleDesc.
	 */
	public static String getVehicleCode(VehicleAbstractInfo2 vehicleAbstractInfo) {
		if (vehicleAbstractInfo == null) {
			return null;
		}
		return (vehicleAbstractInfo.getVehicleMode().equalsIgnoreCase("1071000") ? vehicleAbstractInfo.getCarInfo().getVehicleCode() : vehicleAbstractInfo.getShipInfo().getVehicleCode());
	}

	/**
	 * getVehicleDesc without the leading code. There is no null check, so the caller must pass a
	 * non-null argument.
	 */
	public static String getVehicleSampleDesc(VehicleAbstractInfo2 vehicleAbstractInfo) {
		String strVehicleDesc = "";

		if (vehicleAbstractInfo.getVehicleMode().equalsIgnoreCase("1071000")) {
			strVehicleDesc = vehicleAbstractInfo.getCarInfo().getType() + (TextUtils.isEmpty(vehicleAbstractInfo.getCarInfo().getLength()) ? "" : " | " + vehicleAbstractInfo.getCarInfo().getLength()) + (TextUtils.isEmpty(vehicleAbstractInfo.getCarInfo().getTonnage()) ? "" : " | " + vehicleAbstractInfo.getCarInfo().getTonnage() + "吨");
		} else {
			strVehicleDesc = vehicleAbstractInfo.getShipInfo().getType() + " | " + vehicleAbstractInfo.getShipInfo().getZone() + " | " + vehicleAbstractInfo.getShipInfo().getTonnage() + "吨";
		}
		return strVehicleDesc;
	}

	public static String getCargoDesc(ArrayList<CargoInfo> arrCargoInfo, int nAmountBizType, boolean isDispatch) {
		return getCargoDesc(arrCargoInfo, nAmountBizType, isDispatch, null);
	}

	/**
	 * The name comes from getAmountNewDesc, which shows at most two distinct names and then adds
	 * "等"; the bizType -1 is ignored on the name path. In dispatch mode it instead builds a
	 * sentence with the cargo count and the total amount with units.
	 */
	public static String getCargoDesc(ArrayList<CargoInfo> arrCargoInfo, int nAmountBizType, boolean isDispatch, String valuationMode) {
		if (arrCargoInfo == null) {
			return "";
		}

		String strCargoDesc = "";
		String strCargoName = getAmountNewDesc(arrCargoInfo, -1, CARGOINFO_NAME, false, valuationMode);
		String strAmountDesc = getAmountNewDesc(arrCargoInfo, nAmountBizType, CARGOINFO_AMOUNT_INCLUDE_UNIT, false, valuationMode);
		if (isDispatch) {
			strCargoDesc = "本次运输共有" + arrCargoInfo.size() + "种货物，总量" + strAmountDesc + "。";
		} else {
			strCargoDesc = strCargoName + "（" + strAmountDesc + "）";
		}
		return strCargoDesc;
	}

	/**
	 * Maps amount business types 1 to 8 to their labels; any other value returns null.
	 */
	public static String getAmountTypeDesc(int nAmountBizType) {
		String amount = null;

		switch (nAmountBizType) {
		case 1:
			amount = "货源总量";
			break;
		case 2:
			amount = "已委托量";
			break;
		case 3:
			amount = "待委托量";
			break;
		case 4:
			amount = "拟承运量";
			break;
		case 5:
			amount = "可配载量";
			break;
		case 6:
			amount = "配载量";
			break;
		case 7:
			amount = "实际运载量";
			break;
		case 8:
			amount = "签收量";
			break;
		}

		return amount;
	}

	/**
	 * The same eight codes that getAmountTypeDesc labels, in the same order.
	 */
	public static int[] getArrAmountType() {
		return new int[] { 1, 2, 3, 4, 5, 6, 7, 8 };
	}

	/**
	 * Drops trailing zeros and then a trailing dot, but only when a dot appears after the first
	 * character. "12.500" becomes "12.5", "12.000" becomes "12", and "100" has no dot and stays
	 * "100".
	 */
	public static String subZeroAndDot(String s) {
		if (TextUtils.isEmpty(s)) {
			return "";
		}
		if (s.indexOf(".") > 0) {
			// The pattern is anchored at the end, so the reluctant 0+? still has to reach the end
			// and removes the whole trailing run of zeros.
			s = s.replaceAll("0+?$", "");
			s = s.replaceAll("[.]$", "");
		}
		return s;
	}

	/**
	 * Only 18-character inputs are masked; any other length or null gives "". It keeps the first
	 * 10 and last 5 characters, putting four stars in place of the three in between.
	 */
	public static String getIDNumber(String strIDNumber) {
		if ((strIDNumber == null) || (strIDNumber.length() != 18)) {
			return "";
		}

		return strIDNumber.substring(0, 10) + "****" + strIDNumber.substring(13);
	}

	/**
	 * Only 11-character inputs are masked. It keeps the first 3 and last 4 characters and replaces
	 * the middle four with four stars.
	 */
	public static String getMobile(String mobile) {
		if ((mobile == null) || (mobile.length() != 11)) {
			return "";
		}

		return mobile.substring(0, 3) + "****" + mobile.substring(7);
	}

	/**
	 * Splits on the same "、" separator that the name builders use and keeps only the first two
	 * names when there are more. Empty input gives null.
	 */
	public static String getDisplayCargoInfoShortName(String cargoInfoNames) {
		if (TextUtils.isEmpty(cargoInfoNames)) {
			return null;
		}

		String[] names = cargoInfoNames.split("、");
		if (names.length > 2) {
			return names[0] + "、" + names[1];
		}

		return cargoInfoNames;
	}

	/**
	 * Builds type, length and width joined by a full-width bar, skipping empty fields. This is
	 * done only for the car mode "1071000"; other modes and a null argument give null. If the type
	 * is empty, the result begins with the separator.
	 */
	public static String getVehicleNeedsDesc(VehicleNeedsInfo vehicleNeedsInfo) {
		String strVehicleNeeds = null;
		if (vehicleNeedsInfo == null) {
			return strVehicleNeeds;
		}

		if (vehicleNeedsInfo.getVehicleMode().equalsIgnoreCase("1071000")) {
			CarAbstractInfo carAbstractInfo = vehicleNeedsInfo.getCarAbstractInfo();
			StringBuffer sb = new StringBuffer();
			if (!TextUtils.isEmpty(carAbstractInfo.getType())) {
				sb.append(carAbstractInfo.getType());
			}

			if (!TextUtils.isEmpty(carAbstractInfo.getLength())) {
				sb.append("｜");
				sb.append(carAbstractInfo.getLength() + "长");
			}

			if (!TextUtils.isEmpty(carAbstractInfo.getWidth())) {
				sb.append("｜");
				sb.append(carAbstractInfo.getWidth() + "宽");
			}

			strVehicleNeeds = sb.toString();
		}

		return strVehicleNeeds;
	}

	public static String getCountDesc(CargoInfo cargoInfo, int amountBizType, int getValueType, boolean isList) {
		return getCountDesc(cargoInfo, amountBizType, getValueType, isList, null);
	}

	/**
	 * Forwards unchanged to the five-argument getCountDesc.
	 */
	public static String getCountDescc(CargoInfo cargoInfo, int amountBizType, int getValueType, boolean isList, String valuationMode) {
		return getCountDesc(cargoInfo, amountBizType, getValueType, isList, valuationMode);
	}

	/**
	 * The explicit valuationMode wins over the cargo's own mode. null is returned when both are
	 * empty or the cargo is null.
	 */
	public static String getValuationMode(CargoInfo cargoInfo, String valuationMode) {
		if (cargoInfo == null) {
			return null;
		}

		if (!TextUtils.isEmpty(valuationMode)) {
			return valuationMode;
		}

		if (!TextUtils.isEmpty(cargoInfo.getValuationMode())) {
			return cargoInfo.getValuationMode();
		}

		return null;
	}

	/**
	 * Formats one cargo's amount for the mode chosen by getValuationMode; without a mode it
	 * returns null. The list flag picks 2 decimals instead of 6, and getDecimalFormatStr truncates
	 * rather than rounds.
	 */
	public static String getCountDesc(CargoInfo cargoInfo, int amountBizType, int getValueType, boolean isList, String valuationMode) {
		String amoutDesc = null;
		if (cargoInfo == null) {
			return amoutDesc;
		}

		valuationMode = getValuationMode(cargoInfo, valuationMode);
		if (TextUtils.isEmpty(valuationMode)) {
			return amoutDesc;
		}

		double sumCargoAmount = cargoInfo.getCargoDoubleInfoWorV(amountBizType, valuationMode);
		switch (getValueType) {
		case CARGOINFO_NAME:
			amoutDesc = cargoInfo.getCargoName().toString();
			break;
		case CARGOINFO_AMOUNT:
			if (sumCargoAmount == 0) {
				amoutDesc = formatDouble(cargoInfo.getCargoDoubleInfoWorV(amountBizType, valuationMode));
			} else {
				amoutDesc = formatDouble(sumCargoAmount);
			}
			break;
		// A zero amount prints just the amount and its unit. A non-zero amount also appends two
		// spaces and the quantity with its unit, for example "3.50t  12box".
		case CARGOINFO_AMOUNT_INCLUDE_UNIT:
			if (sumCargoAmount == 0) {
				amoutDesc = getDecimalFormatStr(cargoInfo.getCargoDoubleInfoWorV(amountBizType, valuationMode), isList ? 2 : 6) + cargoInfo.getAmoutDescUnit(amountBizType, valuationMode);
			} else {
				amoutDesc = getDecimalFormatStr(new BigDecimal(String.valueOf(sumCargoAmount)), isList ? 2 : 6) + cargoInfo.getAmoutDescUnit(amountBizType, valuationMode) + "  " + cargoInfo.getDisplayLongQuantity(amountBizType)
						+ cargoInfo.getDisplayQuantityUnit(amountBizType) + "";
			}
			break;
		case CARGOINFO_QUANTITY:
			amoutDesc = cargoInfo.getDisplayLongQuantity(amountBizType) + "";
			break;
		case CARGOINFO_UNIT:
			amoutDesc = cargoInfo.getAmountWorVUnit(amountBizType, valuationMode);
			break;

		}

		return amoutDesc;
	}

	public static String getAmountDesc(ArrayList<CargoInfo> arrCargoInfo, int amountBizType, int getValueType, boolean isList) {
		return getAmountNewDesc(arrCargoInfo, amountBizType, getValueType, isList, null);
	}

	/**
	 * 提供精确的加法运算。
	 * 
	 * @param v1
	 *            被加数
	 * @param v2
	 *            加数
	 * @return 两个参数的和
	 */
	public static double add(double v1, double v2) {
		// Both operands go through Double.toString into BigDecimal, so 0.1 + 0.2 returns 0.3
		// instead of 0.30000000000000004. NaN or infinite input makes the BigDecimal constructor
		// throw, and that is caught, leaving the result 0.
		double dReturn = 0;
		try {
			BigDecimal b1 = new BigDecimal(Double.toString(v1));
			BigDecimal b2 = new BigDecimal(Double.toString(v2));

			dReturn = b1.add(b2).doubleValue();
		} catch (Exception e) {

		}

		return dReturn;
	}

	/**
	 * Totals weight, volume and quantity over the list, or joins names when getValueType is
	 * CARGOINFO_NAME. Weight is always read with the heavy valuation mode, and the units come from
	 * the last cargo. A null list throws and an empty list gives "". The four-argument
	 * getAmountDesc calls getAmountNewDesc, not this method.
	 */
	public static String getAmountDesc(ArrayList<CargoInfo> arrCargoInfo, int amountBizType, int getValueType, boolean isList, String valuationMode) {
		String amoutDesc = null;
		CargoInfo cargoInfo = null;
		StringBuffer sbCargoName = new StringBuffer();
		double sumCargoAmount = 0;
		long sumCargoAmountQuantity = 0;
		double sumCargoAmountVolue = 0;
		for (int i = 0; i < arrCargoInfo.size(); i++) {
			cargoInfo = arrCargoInfo.get(i);
			// The name path only joins names with "、", putting the model in full-width parentheses
			// when it is set; it sums nothing.
			if ((getValueType == CARGOINFO_NAME)) {
				if (TextUtils.isEmpty(cargoInfo.getModel())) {
					sbCargoName.append(cargoInfo.getCargoName());
				} else {
					sbCargoName.append(cargoInfo.getCargoName() + "（" + cargoInfo.getModel() + "）");
				}
				if (i != arrCargoInfo.size() - 1) {
					sbCargoName.append("、");
				}
			} else {
				sumCargoAmount = add(sumCargoAmount, cargoInfo.getCargoDoubleInfoWorV(amountBizType, CargoInfo.VALUATION_MODE_HEAVY));
				sumCargoAmountQuantity += cargoInfo.getDisplayLongQuantity(amountBizType);
				sumCargoAmountVolue = add(sumCargoAmountVolue, cargoInfo.getDisplayDoubleVolume(amountBizType));
			}
		}

		// Still null only when the list was empty, so this is the empty-list exit.
		if (cargoInfo == null) {
			return "";
		}

		switch (getValueType) {
		case CARGOINFO_NAME:
			amoutDesc = sbCargoName.toString();
			break;
		case CARGOINFO_AMOUNT:
			if (sumCargoAmount == 0) {
				amoutDesc = getDecimalFormatStr(sumCargoAmount, isList ? 2 : 6);
			} else {
				amoutDesc = getDecimalFormatStr(sumCargoAmount, isList ? 2 : 6);
			}
			break;
		case CARGOINFO_AMOUNT_INCLUDE_UNIT:
			// 重量
			StringBuffer amountIncludeUnitBuffer = new StringBuffer();
			amountIncludeUnitBuffer.append(sumCargoAmount != 0 && cargoInfo.getAmoutDescUnit(amountBizType, CargoInfo.VALUATION_MODE_HEAVY) != "" ? formatDouble(sumCargoAmount)
					+ cargoInfo.getAmoutDescUnit(amountBizType, CargoInfo.VALUATION_MODE_HEAVY) : "");
			// 体积
			amountIncludeUnitBuffer.append(sumCargoAmountVolue != 0 && cargoInfo.getDisplayVolumeUnit(amountBizType) != "" ? formatDouble(sumCargoAmountVolue)
					+ cargoInfo.getDisplayVolumeUnit(amountBizType) : "");
			// 数量
			amountIncludeUnitBuffer.append(sumCargoAmountQuantity != 0 && cargoInfo.getDisplayQuantityUnit(amountBizType) != "" ? formatDouble(sumCargoAmountQuantity)
					+ cargoInfo.getDisplayQuantityUnit(amountBizType) : "");
			amoutDesc = amountIncludeUnitBuffer.toString();
			break;
		case CARGOINFO_COUNT_GOODS_DETAIL:
			// 重量
			StringBuffer amountIncludeUnitBufferGoodDetail = new StringBuffer();
			// Parts after the first are prefixed with "/", so with zero weight the detail string
			// starts with "/", for example "/2m³/5box".
			amountIncludeUnitBufferGoodDetail.append(sumCargoAmount != 0 && cargoInfo.getAmoutDescUnit(amountBizType, CargoInfo.VALUATION_MODE_HEAVY) != "" ? formatDouble(sumCargoAmount)
					+ cargoInfo.getAmoutDescUnit(amountBizType, CargoInfo.VALUATION_MODE_HEAVY) : "");
			// 体积
			amountIncludeUnitBufferGoodDetail.append(sumCargoAmountVolue != 0 && cargoInfo.getDisplayVolumeUnit(amountBizType) != "" ? "/" + formatDouble(sumCargoAmountVolue)
					+ cargoInfo.getDisplayVolumeUnit(amountBizType) : "");
			// 数量
			amountIncludeUnitBufferGoodDetail.append(sumCargoAmountQuantity != 0 && cargoInfo.getDisplayQuantityUnit(amountBizType) != "" ? "/" + formatDouble(sumCargoAmountQuantity)
					+ cargoInfo.getDisplayQuantityUnit(amountBizType) : "");
			amoutDesc = amountIncludeUnitBufferGoodDetail.toString();
			break;
		case CARGOINFO_QUANTITY:
			amoutDesc = sumCargoAmountQuantity + "";
			break;
		case CARGOINFO_UNIT:
			amoutDesc = cargoInfo.getAmountWorVUnit(amountBizType);
			break;
		case CARGOINFO_COUNT:
			// In count mode the valuation mode picks which total is printed; an empty mode counts
			// as heavy, and an unknown mode leaves the result null.
			if (TextUtils.isEmpty(valuationMode) || valuationMode.equals(CargoInfo.VALUATION_MODE_HEAVY)) {
				amoutDesc = getDecimalFormatStr(sumCargoAmount, isList ? 2 : 6);
			} else if (valuationMode.equals(CargoInfo.VALUATION_MODE_LIGHT)) {
				amoutDesc = getDecimalFormatStr(sumCargoAmountVolue, isList ? 2 : 6);
			} else if (valuationMode.equals(CargoInfo.VALUATION_MODE_DEADWEIGHT)) {
				amoutDesc = getDecimalFormatStr(sumCargoAmountQuantity, isList ? 2 : 6);
			}
			break;
		}

		return amoutDesc;
	}
	/**
	 * Same selector switch as getAmountDesc, but the names are cut short and the totals are
	 * brought to fixed units before printing. A null or empty list gives "". Cargo with no
	 * amount-info entries adds nothing to the sums but still becomes the reference cargo used for
	 * units in the detail case.
	 */
	public static String getAmountNewDesc(ArrayList<CargoInfo> arrCargoInfo, int amountBizType, int getValueType, boolean isList, String valuationMode) {
		String amoutDesc = null;
		CargoInfo cargoInfo = null;
		StringBuffer sbCargoName = new StringBuffer();
		double sumCargoAmount = 0;
		long sumCargoAmountQuantity = 0;
		double sumCargoAmountVolue = 0;
		// The fixed units used for the summed weight and volume. The quantity unit starts empty
		// and is set from the first cargo.
		String unitWeight="吨";//总体单位重量
		String unitVolue="m³";//总体单位体积
		String unitCount="";//总体单位件数
		if(arrCargoInfo!=null&&arrCargoInfo.size()>0){
		for (int i = 0; i < arrCargoInfo.size(); i++) {
			cargoInfo = arrCargoInfo.get(i);
			// Each candidate name is compared with the whole buffer, so repeats of the first name
			// are skipped. The second distinct name gets "等" and ends the loop, so
			// ["A","A","B","C"] gives "A、B等".
			if ((getValueType == CARGOINFO_NAME)) {
				if (TextUtils.isEmpty(cargoInfo.getModel())) {
					if(!sbCargoName.toString().equals(cargoInfo.getCargoName())){
						if(!sbCargoName.toString().equals("")){
							sbCargoName.append("、");
							sbCargoName.append(cargoInfo.getCargoName()+"等");
							break;
						}else{
							sbCargoName.append(cargoInfo.getCargoName());
						}
					}
				} else {
					if(!sbCargoName.toString().equals(cargoInfo.getCargoName() + "（" + cargoInfo.getModel() + "）")){
						if(!sbCargoName.toString().equals("")){
							sbCargoName.append("、");
							sbCargoName.append(cargoInfo.getCargoName() + "（" + cargoInfo.getModel() + "）等");
							break;
						}else{
							sbCargoName.append(cargoInfo.getCargoName() + "（" + cargoInfo.getModel() + "）");
						}
					}
				}
			} else if(cargoInfo.getArrAmountInfo()!=null&&cargoInfo.getArrAmountInfo().size()>0) {
				if(!cargoInfo.getAmoutDescUnit(amountBizType, CargoInfo.VALUATION_MODE_HEAVY).equals("")){
					if(unitWeight.equals(cargoInfo.getAmoutDescUnit(amountBizType, CargoInfo.VALUATION_MODE_HEAVY))){
						sumCargoAmount = add(sumCargoAmount, cargoInfo.getCargoDoubleInfoWorV(amountBizType, CargoInfo.VALUATION_MODE_HEAVY));
					}else{
						// Weight in any unit other than "吨" is divided by 1000 before it is added,
						// so 500 in another unit adds 0.5.
						sumCargoAmount = add(sumCargoAmount, cargoInfo.getCargoDoubleInfoWorV(amountBizType, CargoInfo.VALUATION_MODE_HEAVY)/1000);
					}
				}
				
				if(!cargoInfo.getDisplayVolumeUnit(amountBizType).equals("")){
					if(unitVolue.equals(cargoInfo.getDisplayVolumeUnit(amountBizType))){
						sumCargoAmountVolue = add(sumCargoAmountVolue, cargoInfo.getDisplayDoubleVolume(amountBizType));
					}else{
						// Volume in any unit other than "m³" is scaled down by 1000 in the same
						// way.
						sumCargoAmountVolue = add(sumCargoAmountVolue, cargoInfo.getDisplayDoubleVolume(amountBizType)/1000);
					}
				}
				if(!cargoInfo.getDisplayQuantityUnit(amountBizType).equals("")){
					// The first cargo sets the quantity unit. A different unit on any later cargo
					// replaces it with the generic "单位", and it stays that way after that.
					if(!unitCount.equals(cargoInfo.getDisplayQuantityUnit(amountBizType))){
						if(i==0){
							unitCount=cargoInfo.getDisplayQuantityUnit(amountBizType);
						}else{
							unitCount="单位";
						}
					}
					sumCargoAmountQuantity += cargoInfo.getDisplayLongQuantity(amountBizType);
				}
			}
		}
		}

		if (cargoInfo == null) {
			return "";
		}

		switch (getValueType) {
		case CARGOINFO_NAME:
			amoutDesc = sbCargoName.toString();
			break;
		case CARGOINFO_AMOUNT:
			if (sumCargoAmount == 0) {
				amoutDesc = getDecimalFormatStr(sumCargoAmount, isList ? 2 : 6);
			} else {
				amoutDesc = getDecimalFormatStr(sumCargoAmount, isList ? 2 : 6);
			}
			break;
		case CARGOINFO_AMOUNT_INCLUDE_UNIT:
			StringBuffer amountIncludeUnitBuffer = new StringBuffer();
			// Uses the fixed unit strings, not the per-cargo units, so the mixed-unit totals above
			// print with one unit each; a zero total leaves its part out.
			amountIncludeUnitBuffer.append(sumCargoAmount == 0 ? "" : formatDouble(sumCargoAmount)+unitWeight);
			// 体积
			amountIncludeUnitBuffer.append(sumCargoAmountVolue == 0 ? "" : formatDouble(sumCargoAmountVolue)+unitVolue);
			// 数量
			amountIncludeUnitBuffer.append(sumCargoAmountQuantity == 0 ? "" : formatDouble(sumCargoAmountQuantity)+unitCount);
			amoutDesc = amountIncludeUnitBuffer.toString();
			break;
		case CARGOINFO_COUNT_GOODS_DETAIL:
			// 重量
			StringBuffer amountIncludeUnitBufferGoodDetail = new StringBuffer();
			amountIncludeUnitBufferGoodDetail.append(sumCargoAmount != 0 && cargoInfo.getAmoutDescUnit(amountBizType, CargoInfo.VALUATION_MODE_HEAVY) != "" ? formatDouble(sumCargoAmount)
					+ cargoInfo.getAmoutDescUnit(amountBizType, CargoInfo.VALUATION_MODE_HEAVY) : "");
			// 体积
			amountIncludeUnitBufferGoodDetail.append(sumCargoAmountVolue != 0 && cargoInfo.getDisplayVolumeUnit(amountBizType) != "" ? "/" + formatDouble(sumCargoAmountVolue)
					+ cargoInfo.getDisplayVolumeUnit(amountBizType) : "");
			// 数量
			amountIncludeUnitBufferGoodDetail.append(sumCargoAmountQuantity != 0 && cargoInfo.getDisplayQuantityUnit(amountBizType) != "" ? "/" + formatDouble(sumCargoAmountQuantity)
					+ cargoInfo.getDisplayQuantityUnit(amountBizType) : "");
			amoutDesc = amountIncludeUnitBufferGoodDetail.toString();
			break;
		case CARGOINFO_QUANTITY:
			amoutDesc = sumCargoAmountQuantity + "";
			break;
		case CARGOINFO_UNIT:
			// Unlike getCountDesc, the unit here comes from getAmountWorVUnit without a valuation
			// mode, taken from the last cargo.
			amoutDesc = cargoInfo.getAmountWorVUnit(amountBizType);
			break;
		case CARGOINFO_COUNT:
			if (TextUtils.isEmpty(valuationMode) || valuationMode.equals(CargoInfo.VALUATION_MODE_HEAVY)) {
				amoutDesc = getDecimalFormatStr(sumCargoAmount, isList ? 2 : 6);
			} else if (valuationMode.equals(CargoInfo.VALUATION_MODE_LIGHT)) {
				amoutDesc = getDecimalFormatStr(sumCargoAmountVolue, isList ? 2 : 6);
			} else if (valuationMode.equals(CargoInfo.VALUATION_MODE_DEADWEIGHT)) {
				amoutDesc = getDecimalFormatStr(sumCargoAmountQuantity, isList ? 2 : 6);
			}
			break;
		}

		return amoutDesc;
	}
	/**
	 * double数字的格式化
	 * 
	 * @param d
	 *            需要转化的浮点数
	 * @param count
	 *            保留的小数位数
	 */
	public static String formatDoubleNumber(double d, int count) {
		// NumberFormat格式化类
		NumberFormat nf = NumberFormat.getInstance();
		// 保留count位小数
		nf.setMaximumFractionDigits(count);
		// 不使用分组分隔符
		nf.setGroupingUsed(false);
		// 格式化
		return nf.format(d);
	}

	/**
	 * 重量格式化，最多保留6位小数
	 */
	public static String formatDouble(double d) {
		// A minimum of zero fraction digits means trailing zeros are dropped: 2.50 gives "2.5",
		// 3.0 gives "3", and 1.23456789 gives "1.234568".
		NumberFormat instance = NumberFormat.getInstance();
		instance.setMaximumFractionDigits(6);
		// 控制输出
		instance.setGroupingUsed(false);
		return instance.format(d);
	}

	/**
	 * The light mode gives volume and the heavy mode gives weight, each with its unit even when
	 * zero. Any other mode concatenates only the non-zero weight, volume and quantity parts,
	 * adding each unit only when it is non-empty.
	 */
	public static String getCountDesc(AmountInfo amountInfo, String valuationMode) {
		if (amountInfo != null) {
			if (CargoInfo.VALUATION_MODE_LIGHT.equals(valuationMode)) {
				return getDecimalFormatStr(amountInfo.getVolume(), 6) + amountInfo.getVolumeUnit();
			} else if (CargoInfo.VALUATION_MODE_HEAVY.equals(valuationMode)) {
				return getDecimalFormatStr(amountInfo.getWeight(), 6) + amountInfo.getWeightUnit();
			} else {
				return (amountInfo.getWeight() == 0 ? "" : getDecimalFormatStr(amountInfo.getWeight(), 6)) + (amountInfo.getWeight() == 0 || TextUtils.isEmpty(amountInfo.getWeightUnit()) ? "" : amountInfo.getWeightUnit())
						+ (amountInfo.getVolume() == 0 ? "" : getDecimalFormatStr(amountInfo.getVolume(), 6))
						+ (amountInfo.getVolume() == 0 || TextUtils.isEmpty(amountInfo.getVolumeUnit()) ? "" : amountInfo.getVolumeUnit())
						+ (amountInfo.getQuantity() == 0 ? "" : getDecimalFormatStr(amountInfo.getQuantity(), 6))
						+ (amountInfo.getQuantity() == 0 || TextUtils.isEmpty(amountInfo.getQuantityUnit()) ? "" : amountInfo.getQuantityUnit());
			}
		}
		return "";
	}

	/**
	 * Number only, with no unit. The deadweight mode reads quantity, and an unknown or null mode
	 * gives "".
	 */
	public static String getCount(AmountInfo amountInfo, String valuationMode) {
		if (amountInfo != null) {
			if (CargoInfo.VALUATION_MODE_LIGHT.equals(valuationMode)) {
				return getDecimalFormatStr(amountInfo.getVolume(), 6);
			} else if (CargoInfo.VALUATION_MODE_HEAVY.equals(valuationMode)) {
				return getDecimalFormatStr(amountInfo.getWeight(), 6);
			} else if (CargoInfo.VALUATION_MODE_DEADWEIGHT.equals(valuationMode)) {
				return getDecimalFormatStr(amountInfo.getQuantity(), 6);
			}
		}
		return "";
	}

	public static ArrayList<GoodsAccount> BuilderGoodsAccountData(ArrayList<CargoInfo> arrCargoInfo, int amountBizType) {
		ArrayList<GoodsAccount> arrGoodsAccount = new ArrayList<GoodsAccount>();
		CargoInfo cargoInfo = null;
		double sumCargoAmout = 0;
		long sumCargoAmountQuantity = 0;
		for (int i = 0; i < arrCargoInfo.size(); i++) {
			cargoInfo = arrCargoInfo.get(i);
			GoodsAccount goodsAccount = new GoodsAccount();
			String cargoTempName = "";
			if (TextUtils.isEmpty(cargoInfo.getModel())) {
				cargoTempName = cargoInfo.getCargoName();
			} else {
				cargoTempName = cargoInfo.getCargoName() + "（" + cargoInfo.getModel() + "）";
			}
			goodsAccount.setGoodsAccountName(cargoTempName);
			goodsAccount.setGoodsAccountAmountDesc(cargoInfo.getAmountDesc(amountBizType));
			arrGoodsAccount.add(goodsAccount);
			sumCargoAmout = sumCargoAmout + cargoInfo.getCargoDoubleInfoWorV(amountBizType);
			sumCargoAmountQuantity = sumCargoAmountQuantity + cargoInfo.getDisplayLongQuantity(amountBizType);
		}

		String amountDesc = "";
		if (sumCargoAmout == 0) {
			amountDesc = getDecimalFormatStr(sumCargoAmout, 6) + cargoInfo.getAmoutDescUnit(amountBizType);
		} else if((sumCargoAmountQuantity > 10000000) || (getDecimalFormatStr(new BigDecimal(String.valueOf(sumCargoAmout)), 6).length()) > 8) {
			amountDesc = getDecimalFormatStr(new BigDecimal(String.valueOf(sumCargoAmout)), 6) + cargoInfo.getAmoutDescUnit(amountBizType) + "\n（" + sumCargoAmountQuantity + cargoInfo.getDisplayQuantityUnit(amountBizType)
					+ "）";
		} else {
			amountDesc = getDecimalFormatStr(new BigDecimal(String.valueOf(sumCargoAmout)), 6) + cargoInfo.getAmoutDescUnit(amountBizType) + "（" + sumCargoAmountQuantity
					+ cargoInfo.getDisplayQuantityUnit(amountBizType) + "）";
		}

		GoodsAccount goodsAccount = new GoodsAccount();
		goodsAccount.setGoodsAccountName("合计");
		goodsAccount.setGoodsAccountAmountDesc(amountDesc);
		arrGoodsAccount.add(goodsAccount);
		return arrGoodsAccount;
	}

	/**
	 * Per-cargo rows use the given valuation mode, but the total row comes from getAmountDesc,
	 * which goes through getAmountNewDesc with no mode and with weight and volume brought to fixed
	 * units.
	 */
	public static ArrayList<GoodsAccount> BuilderGoodsAccountData(ArrayList<CargoInfo> arrCargoInfo, int amountBizType, String valuationMode) {
		ArrayList<GoodsAccount> arrGoodsAccount = new ArrayList<GoodsAccount>();
		CargoInfo cargoInfo = null;
		double sumCargoAmout = 0;
		long sumCargoAmountQuantity = 0;
		for (int i = 0; i < arrCargoInfo.size(); i++) {
			cargoInfo = arrCargoInfo.get(i);
			GoodsAccount goodsAccount = new GoodsAccount();
			String cargoTempName = "";
			if (TextUtils.isEmpty(cargoInfo.getModel())) {
				cargoTempName = cargoInfo.getCargoName();
			} else {
				cargoTempName = cargoInfo.getCargoName() + "（" + cargoInfo.getModel() + "）";
			}

			goodsAccount.setGoodsAccountName(cargoTempName);
			goodsAccount.setGoodsAccountAmountDesc(cargoInfo.getAmountDesc(amountBizType, valuationMode));
			arrGoodsAccount.add(goodsAccount);
			sumCargoAmout = sumCargoAmout + cargoInfo.getCargoDoubleInfoWorV(amountBizType, valuationMode);
			sumCargoAmountQuantity = sumCargoAmountQuantity + cargoInfo.getDisplayLongQuantity(amountBizType);
		}
		String amountDesc = getAmountDesc(arrCargoInfo, amountBizType, CARGOINFO_AMOUNT_INCLUDE_UNIT, false);
		GoodsAccount goodsAccount = new GoodsAccount();
		goodsAccount.setGoodsAccountName("合计");
		goodsAccount.setGoodsAccountAmountDesc(amountDesc);
		arrGoodsAccount.add(goodsAccount);
		return arrGoodsAccount;
	}

	/**
	 * Only entries with amountBizType 6 are used, and each match overwrites the result, so the
	 * last one wins. Volume, weight and quantity appear in that order, each only when its unit ID
	 * is non-null. The values are concatenated as they are, without formatDouble.
	 */
	public static String goodDetail(ArrayList<AmountInfo> amountInfos) {

		String goodsDetails = "";
		for (int i = 0; i < amountInfos.size(); i++) {
			if (amountInfos.get(i).getAmountBizType() == 6) {
				goodsDetails = (amountInfos.get(i).getVolumeUnitID() != null ? (amountInfos.get(i).getVolume() + amountInfos.get(i).getVolumeUnit()) : "")
						+ (amountInfos.get(i).getWeightUnitID() != null ? (amountInfos.get(i).getWeight() + amountInfos.get(i).getWeightUnit()) : "")
						+ (amountInfos.get(i).getQuantityUnitID() != null ? (amountInfos.get(i).getQuantity() + amountInfos.get(i).getQuantityUnit()) : "");
			}

		}

		return goodsDetails;
	}
	/**
	 * Accepts digits with an optional dot and at most one digit after it. "12.5" and "12." match,
	 * while "12.55" and ".5" do not.
	 */
	public static boolean isOnlyPointNumber(String number) {
		Pattern pattern = Pattern.compile("^\\d+\\.?\\d{0,1}$");
		Matcher match = pattern.matcher(number);
		return match.matches();
		}

	
	
}
