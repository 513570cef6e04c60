package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * A cargo line with its amounts, one AmountInfo per amountBizType. The valuation mode picks the
 * amount that is billed: weight (heavy), volume (light) or quantity (deadweight). Amount helpers
 * answer "" (or 0) where the amount or value is missing.
 */
public class CargoInfo implements Serializable {
    /**
     * Modes are compared with equals. Any code other than these three is billed as heavy, since
     * every mode switch ends in the weight branch.
     */
    public static final String VALUATION_MODE_HEAVY = "1051000";
    public static final String VALUATION_MODE_LIGHT = "1051010";
    public static final String VALUATION_MODE_DEADWEIGHT = "1051020";

    private String cargoID;
    private String cargoCode;
    private String cargoName;
    private String cargoType;
    private String model;
    private String valuationMode;
    /**
     * Null until getAmountInfo(..., true) creates it. The setter and getter hand over this very
     * list, so amounts added here also appear in the caller's list.
     */
    private ArrayList<AmountInfo> arrAmountInfo;

    public String getCargoID() {
        return cargoID;
    }

    public String getCargoCode() {
        return cargoCode;
    }

    public void setCargoCode(String cargoCode) {
        this.cargoCode = cargoCode;
    }

    public String getCargoName() {
        return cargoName;
    }

    public void setCargoName(String cargoName) {
        this.cargoName = cargoName;
    }

    public String getCargoType() {
        return cargoType;
    }

    public void setCargoType(String cargoType) {
        this.cargoType = cargoType;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getValuationMode() {
        return valuationMode;
    }

    public void setValuationMode(String valuationMode) {
        this.valuationMode = valuationMode;
    }

    public ArrayList<AmountInfo> getArrAmountInfo() {
        return arrAmountInfo;
    }

    public void setArrAmountInfo(ArrayList<AmountInfo> arrAmountInfo) {
        this.arrAmountInfo = arrAmountInfo;
    }

    /**
     * The amount of this biz type; when there is none, a new empty one is added if create is
     * true, else null is returned.
     */
    public AmountInfo getAmountInfo(int amountBizType, boolean create) {
        if (arrAmountInfo != null) {
            // Linear scan. With two amounts of one biz type the first always wins, and the second
            // is never read or written here.
            for (AmountInfo amountInfo : arrAmountInfo) {
                if (amountInfo.getAmountBizType() == amountBizType) {
                    return amountInfo;
                }
            }
        }
        // A lookup with create false never allocates the list, so the read helpers leave the cargo
        // unchanged.
        if (!create) {
            return null;
        }
        if (arrAmountInfo == null) {
            arrAmountInfo = new ArrayList<AmountInfo>();
        }
        AmountInfo amountInfo = new AmountInfo();
        amountInfo.setAmountBizType(amountBizType);
        arrAmountInfo.add(amountInfo);
        return amountInfo;
    }

    public boolean haveAmountBizType(int amountBizType) {
        return getAmountInfo(amountBizType, false) != null;
    }

    /**
     * Copies the values and units of the amount fromBizType into the amount toBizType (added
     * when missing). Nothing happens when there is no amount fromBizType.
     */
    public void copyAmount(int fromBizType, int toBizType) {
        AmountInfo from = getAmountInfo(fromBizType, false);
        if (from == null) {
            return;
        }
        // Looked up only after from is found, so a missing source adds nothing. Null values and
        // units in from overwrite those in to. With equal biz types the copy changes nothing.
        AmountInfo to = getAmountInfo(toBizType, true);
        to.setWeight(from.getWeight());
        to.setWeightUnit(from.getWeightUnit());
        to.setWeightUnitID(from.getWeightUnitID());
        to.setVolume(from.getVolume());
        to.setVolumeUnit(from.getVolumeUnit());
        to.setVolumeUnitID(from.getVolumeUnitID());
        to.setQuantity(from.getQuantity());
        to.setQuantityUnit(from.getQuantityUnit());
        to.setQuantityUnitID(from.getQuantityUnitID());
    }

    /** The given mode, else this cargo's own, else heavy. */
    private String mode(String valuationMode) {
        // An empty string counts as unset, like null.
        if (valuationMode != null && valuationMode.length() > 0) {
            return valuationMode;
        }
        if (this.valuationMode != null && this.valuationMode.length() > 0) {
            return this.valuationMode;
        }
        return VALUATION_MODE_HEAVY;
    }

    private static String unit(String unit) {
        return unit == null || unit.length() == 0 ? "" : unit;
    }

    private static String number(Number value) {
        // stripTrailingZeros then toPlainString: 2.50 gives "2.5", and 100.0 gives "100" rather
        // than "1E+2". A NaN or infinite Double throws NumberFormatException.
        return value == null ? "" : new BigDecimal(value.toString()).stripTrailingZeros().toPlainString();
    }

    /** The billed value of the amount: weight, volume or quantity by mode; null if missing. */
    private Number worV(int amountBizType, String valuationMode) {
        AmountInfo amountInfo = getAmountInfo(amountBizType, false);
        if (amountInfo == null) {
            return null;
        }
        String mode = mode(valuationMode);
        if (VALUATION_MODE_LIGHT.equals(mode)) {
            return amountInfo.getVolume();
        }
        if (VALUATION_MODE_DEADWEIGHT.equals(mode)) {
            return amountInfo.getQuantity();
        }
        return amountInfo.getWeight();
    }

    /**
     * Empty string when the amount or its billed value is missing.
     */
    public String getWorV(int amountBizType, String valuationMode) {
        return number(worV(amountBizType, valuationMode));
    }

    public String getAmountWorV(int amountBizType, String valuationMode) {
        return getWorV(amountBizType, valuationMode);
    }

    public double getCargoDoubleInfoWorV(int amountBizType) {
        // Without a mode, the cargo's own mode is used, then heavy.
        return getCargoDoubleInfoWorV(amountBizType, null);
    }

    public double getCargoDoubleInfoWorV(int amountBizType, String valuationMode) {
        Number value = worV(amountBizType, valuationMode);
        // A missing amount and a missing value both read as 0, the same as a true zero.
        return value == null ? 0 : value.doubleValue();
    }

    public String getAmountWorVUnit(int amountBizType) {
        return getAmountWorVUnit(amountBizType, null);
    }

    /** The unit of the billed value: weight, volume or quantity unit by mode. */
    public String getAmountWorVUnit(int amountBizType, String valuationMode) {
        String mode = mode(valuationMode);
        if (VALUATION_MODE_LIGHT.equals(mode)) {
            return getDisplayVolumeUnit(amountBizType);
        }
        if (VALUATION_MODE_DEADWEIGHT.equals(mode)) {
            return getDisplayQuantityUnit(amountBizType);
        }
        return getDisplayWeightUnit(amountBizType);
    }

    public String getAmoutDescUnit(int amountBizType) {
        return getAmountWorVUnit(amountBizType, null);
    }

    public String getAmoutDescUnit(int amountBizType, String valuationMode) {
        return getAmountWorVUnit(amountBizType, valuationMode);
    }

    public String getAmountDesc(int amountBizType) {
        return getAmountDesc(amountBizType, null);
    }

    /** The billed value with its unit, then the quantity in brackets, e.g. "2.5吨（3件）". */
    public String getAmountDesc(int amountBizType, String valuationMode) {
        // A missing amount gives an empty string. Under deadweight the quantity is itself the
        // billed value, so it is not repeated in the full-width brackets.
        String desc = getWorV(amountBizType, valuationMode) + getAmountWorVUnit(amountBizType, valuationMode);
        String quantity = getDisplayQuantity(amountBizType);
        if (!VALUATION_MODE_DEADWEIGHT.equals(mode(valuationMode)) && quantity.length() > 0) {
            desc += "（" + quantity + getDisplayQuantityUnit(amountBizType) + "）";
        }
        return desc;
    }

    public String getDisplayWeightUnit(int amountBizType) {
        AmountInfo amountInfo = getAmountInfo(amountBizType, false);
        return amountInfo == null ? "" : unit(amountInfo.getWeightUnit());
    }

    public String getDisplayVolumeUnit(int amountBizType) {
        AmountInfo amountInfo = getAmountInfo(amountBizType, false);
        return amountInfo == null ? "" : unit(amountInfo.getVolumeUnit());
    }

    public String getDisplayQuantityUnit(int amountBizType) {
        AmountInfo amountInfo = getAmountInfo(amountBizType, false);
        return amountInfo == null ? "" : unit(amountInfo.getQuantityUnit());
    }

    public String getDisplayQuantity(int amountBizType) {
        AmountInfo amountInfo = getAmountInfo(amountBizType, false);
        return amountInfo == null ? "" : number(amountInfo.getQuantity());
    }

    public long getDisplayLongQuantity(int amountBizType) {
        AmountInfo amountInfo = getAmountInfo(amountBizType, false);
        // Both checks are needed, because the quantity is a boxed Long and unboxing null throws.
        return amountInfo == null || amountInfo.getQuantity() == null ? 0 : amountInfo.getQuantity();
    }

    public double getDisplayDoubleVolume(int amountBizType) {
        AmountInfo amountInfo = getAmountInfo(amountBizType, false);
        // The volume is a boxed Double, so null is checked before unboxing.
        return amountInfo == null || amountInfo.getVolume() == null ? 0 : amountInfo.getVolume();
    }

    /**
     * Sets the billed value (weight, volume or quantity by mode) of the amount amountBizType,
     * with the unit of the same value in unitInfo.
     */
    public void setAmountWorV(int amountBizType, AmountInfo unitInfo, Double value, String valuationMode) {
        // The amount is created even when value is null. unitInfo is read in every branch, so it
        // must not be null. Only the chosen value and its unit change.
        AmountInfo amountInfo = getAmountInfo(amountBizType, true);
        String mode = mode(valuationMode);
        if (VALUATION_MODE_LIGHT.equals(mode)) {
            amountInfo.setVolume(value);
            amountInfo.setVolumeUnit(unitInfo.getVolumeUnit());
            amountInfo.setVolumeUnitID(unitInfo.getVolumeUnitID());
        } else if (VALUATION_MODE_DEADWEIGHT.equals(mode)) {
            // Deadweight quantities are whole. longValue truncates toward zero, so 3.9 becomes 3
            // and -3.9 becomes -3.
            setQuantity(amountBizType, unitInfo, value == null ? null : Long.valueOf(value.longValue()));
        } else {
            amountInfo.setWeight(value);
            amountInfo.setWeightUnit(unitInfo.getWeightUnit());
            amountInfo.setWeightUnitID(unitInfo.getWeightUnitID());
        }
    }

    /** Sets the quantity of the amount amountBizType, with the quantity unit of unitInfo. */
    public void setQuantity(int amountBizType, AmountInfo unitInfo, Long quantity) {
        AmountInfo amountInfo = getAmountInfo(amountBizType, true);
        amountInfo.setQuantity(quantity);
        amountInfo.setQuantityUnit(unitInfo.getQuantityUnit());
        amountInfo.setQuantityUnitID(unitInfo.getQuantityUnitID());
    }

    public void setQuantity(int amountBizType, AmountInfo unitInfo, String quantity) {
        // Null or empty clears the quantity. Text goes through BigDecimal, so "12.7" stores 12 and
        // non-numeric text throws NumberFormatException.
        setQuantity(amountBizType, unitInfo, quantity == null || quantity.length() == 0 ? null : Long.valueOf(new BigDecimal(quantity).longValue()));
    }

    /** Sets the quantity from the text of a number followed by its unit, e.g. "12件". */
    public void setQuantity(int amountBizType, String amountText) {
        // amountText must not be null. Only the unit text is set, and quantityUnitID keeps its old
        // value. "件" alone stores a null quantity with unit "件", while "-" or "1.2.3" throws
        // NumberFormatException.
        String[] parts = splitAmount(amountText);
        AmountInfo amountInfo = getAmountInfo(amountBizType, true);
        amountInfo.setQuantity(parts[0].length() == 0 ? null : Long.valueOf(new BigDecimal(parts[0]).longValue()));
        amountInfo.setQuantityUnit(parts[1]);
    }

    /** Sets the volume from the text of a number followed by its unit, e.g. "3.5m³". */
    public void setVolume(int amountBizType, String amountText) {
        String[] parts = splitAmount(amountText);
        AmountInfo amountInfo = getAmountInfo(amountBizType, true);
        // Same split as for quantity, but the number keeps its fraction. volumeUnitID is left
        // untouched.
        amountInfo.setVolume(parts[0].length() == 0 ? null : Double.valueOf(parts[0]));
        amountInfo.setVolumeUnit(parts[1]);
    }

    /** Sets the weight from the text of a number followed by its unit, e.g. "2.5吨". */
    public void setWeight(int amountBizType, String amountText) {
        String[] parts = splitAmount(amountText);
        AmountInfo amountInfo = getAmountInfo(amountBizType, true);
        // weightUnitID is left untouched, so it can disagree with the new unit text.
        amountInfo.setWeight(parts[0].length() == 0 ? null : Double.valueOf(parts[0]));
        amountInfo.setWeightUnit(parts[1]);
    }

    /** Splits "2.5吨" into the number "2.5" and the unit "吨". */
    private static String[] splitAmount(String amountText) {
        // The number must start at the first character: " 2.5吨" yields no number and the unit
        // "2.5吨". Only the unit is trimmed, so "2.5 吨" gives "2.5" and "吨". Empty text gives two
        // empty strings.
        int end = 0;
        while (end < amountText.length() && "0123456789.-".indexOf(amountText.charAt(end)) >= 0) {
            end++;
        }
        return new String[]{amountText.substring(0, end), amountText.substring(end).trim()};
    }
}
