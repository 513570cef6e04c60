/*
 * Holds two price mode codes as String constants; it has no instance fields.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class PriceModeInfo implements Serializable {
    public static final String logistics_provider_price = "1191010";
    public static final String owner_price = "1191000";

}
