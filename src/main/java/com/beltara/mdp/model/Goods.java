/*
 * Gson maps each goods line by JSON field name: item number, name, unit, and the ordered,
 * received, damaged and lost quantities.
 */
package com.beltara.mdp.model;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class Goods {
    @SerializedName("itemNo")
    private int itemNo;

    @SerializedName("goodsName")
    private String goodsName;

    @SerializedName("quantity")
    private int quantity;

    @SerializedName("receivedQuantity")
    private int receivedQuantity;

    @SerializedName("damageQuantity")
    private int damageQuantity;

    @SerializedName("lostQuantity")
    private int lostQuantity;

    @SerializedName("unit")
    private String unit;
}
