/*
 * Maps one shipment in progress to a row of the RunningShipment table, keyed by a generated id.
 * Every column except id has a setter, so a loaded row can be changed and then written back
 * through ORMLite. The pickup date is stored as a string, and the distance as a double with no
 * unit given.
 */
package com.beltara.mdp.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Running shipment entity mapping with "RunningShipment" table.
 */
@Getter
@ToString
@EqualsAndHashCode
@NoArgsConstructor
@DatabaseTable(tableName = "RunningShipment")
public class RunningShipmentDBModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Stays 0 until the row is inserted, and has no setter, so only ORMLite assigns it.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    @Setter
    @DatabaseField(columnName = "shipmentCode")
    private String shipmentCode;

    @Setter
    @DatabaseField(columnName = "customerShipmentCode")
    private String customerShipmentCode;

    @Setter
    @DatabaseField(columnName = "firstPickupDate")
    private String firstPickupDate;

    @Setter
    @DatabaseField(columnName = "enterpriseCode")
    private String enterpriseCode;

    @Setter
    @DatabaseField(columnName = "distance")
    private double distance;

    /**
     * The constructor takes no id, so a new object is stored as a new row and gets a fresh id.
     */
    public RunningShipmentDBModel(String shipmentCode, String customerShipmentCode, String firstPickupDate, String enterpriseCode, double distance) {
        this.shipmentCode = shipmentCode;
        this.customerShipmentCode = customerShipmentCode;
        this.firstPickupDate = firstPickupDate;
        this.enterpriseCode = enterpriseCode;
        this.distance = distance;
    }
}
