package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

/**
 * A city; cityName may hold the names of its levels joined by commas, e.g. "广东省,深圳市,南山区".
 */
public class CityInfo implements Serializable {
    private String cityCode;
    private String cityName;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    /**
     * The name at the given level (0 province, 1 city, 2 district), or the last name when the
     * city has fewer levels. A level-1 "市辖区" or "县" stands for its province, as in
     * DisplayUtils.getCityShortName.
     */
    public String getCityNameByLevel(int level) {
        if (cityName == null) {
            return null;
        }
        // split drops trailing empty names, so "广东省," has one level. A cityName of only commas
        // yields no names, and the index below then goes out of bounds.
        String[] names = cityName.split(",");
        // A negative level throws. Level 2 of "广东省,深圳市" gives "深圳市".
        String name = names[Math.min(level, names.length - 1)];
        // The check applies to whichever name was picked, so level 2 of "北京市,市辖区" also returns
        // "北京市".
        if (name.equals("市辖区") || name.equals("县")) {
            return names[0];
        }
        return name;
    }
}
