/*
 * One class serves as both the ORMLite row and the Gson upload item. The constructor copies a
 * model.Location into a row. Because the class implements MDPLocation, a list of rows can go
 * straight into a LocationRequest. Column names match the JSON keys except the time, stored as
 * time and sent as operationTime.
 */
package com.beltara.mdp.entity;

import com.beltara.mdp.model.Location;
import com.beltara.mdp.model.MDPLocation;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * A collected location waiting for upload, mapping with "Location" table. The JSON keys are
 * those of model.Location, so a row is uploaded as it is stored.
 */
@Getter
@ToString
@NoArgsConstructor
@DatabaseTable(tableName = "Location")
public class LocationDBModel implements MDPLocation, Serializable {

    /**
     * Fixed so serialized rows stay readable across builds that keep the same fields.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Filled by SQLite on insert; the copying constructor leaves it 0, so each insert creates a
     * new row.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    @SerializedName("baiduLongitude")
    @DatabaseField(columnName = "baiduLongitude")
    private double baiduLongitude;

    @SerializedName("baiduLatitude")
    @DatabaseField(columnName = "baiduLatitude")
    private double baiduLatitude;

    @SerializedName("location")
    @DatabaseField(columnName = "location")
    private String location;

    /**
     * Column name and JSON key differ here: time in the table, operationTime on the wire.
     */
    @SerializedName("operationTime")
    @DatabaseField(columnName = "time")
    private String time;

    @SerializedName("altitude")
    @DatabaseField(columnName = "altitude")
    private double altitude;

    @SerializedName("speed")
    @DatabaseField(columnName = "speed")
    private float speed;

    @SerializedName("direction")
    @DatabaseField(columnName = "direction")
    private float direction;

    /**
     * Milliseconds, the collect interval when the fix was taken, read through
     * MDPLocation.getInterval.
     */
    @SerializedName("interval")
    @DatabaseField(columnName = "interval")
    private int interval;

    /**
     * Copies every field except id, so the row is not tied to any earlier row with the same
     * values.
     */
    public LocationDBModel(Location location) {
        this.baiduLongitude = location.getBaiduLongitude();
        this.baiduLatitude = location.getBaiduLatitude();
        this.location = location.getLocation();
        this.time = location.getTime();
        this.altitude = location.getAltitude();
        this.speed = location.getSpeed();
        this.direction = location.getDirection();
        this.interval = location.getInterval();
    }
}
