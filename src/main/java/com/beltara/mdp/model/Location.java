/*
 * Gson model of a position fix: Baidu coordinates, address text, time, altitude, speed, direction
 * and interval; Image extends it.
 */
package com.beltara.mdp.model;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class Location {
    @SerializedName("baiduLongitude")
    private double baiduLongitude;

    @SerializedName("baiduLatitude")
    private double baiduLatitude;

    @SerializedName("location")
    private String location; // 地址

    /**
     * Java field is named time, but Gson reads and writes it under the JSON key "operationTime".
     */
    @SerializedName("operationTime")
    private String time;

    @SerializedName("altitude")
    private double altitude;

    @SerializedName("speed")
    private float speed;

    @SerializedName("direction")
    private float direction;

    @SerializedName("interval")
    private int interval;
}
