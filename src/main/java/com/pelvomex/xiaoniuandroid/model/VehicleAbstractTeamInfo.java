/*
 * Serializable pair of a team ID and a team name, readable only through getters.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class VehicleAbstractTeamInfo implements Serializable {
    private String teamID;
    private String teamName;

    public String getTeamID() {
        return teamID;
    }

    public String getTeamName() {
        return teamName;
    }
}
