/*
 * Holds a rating setting's description and its enable status, which is kept as a String rather
 * than a boolean.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class RatingSettingInfo implements Serializable {
    private String enableStatus;
    private String settingDesc;

    public String getEnableStatus() {
        return enableStatus;
    }

    public String getSettingDesc() {
        return settingDesc;
    }
}
