/*
 * Serializable holder of one team ID string, read-only through its getter.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class VehicleTeamInfo implements Serializable {
    private String teamID;

    public String getTeamID() {
        return teamID;
    }
}
