package com.beltara.mdp.model;

/**
 * Status of a shipment as the server numbers it: confirmed, picked up, unloaded, signed, and
 * proof of delivery handed in.
 */
public enum ShipmentStatusEnum {
    /**
     * Also the fallback for unmatched codes, so a server code of 0 and an unknown code look alike.
     */
    UNKNOWN(0),
    CONFIRMED(1),
    PICKUPED(2),
    UNLOADED(3),
    SIGNED(4),
    PODED(5);

    private final int value;

    ShipmentStatusEnum(int value) {
        this.value = value;
    }

    /**
     * A code that names no status gives UNKNOWN, never null.
     */
    public static ShipmentStatusEnum fromValue(int value) {
        for (ShipmentStatusEnum status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return UNKNOWN;
    }
}
