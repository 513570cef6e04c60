package com.beltara.mdp.request;

import com.beltara.mdp.model.MDPLocation;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Body of a location upload: the driver's token, the host app and the locations, oldest first.
 */
@Getter
public class LocationRequest {

    @SerializedName("token")
    private String token;

    /**
     * Settable so the list can be replaced after construction.
     */
    @Setter
    @SerializedName("locations")
    private List<MDPLocation> locations;

    @SerializedName("host")
    private String host;

    public LocationRequest(String token, List<? extends MDPLocation> locations, String host) {
        this.token = token;
        // Copied into a new list of MDPLocation, so a list of LocationDBModel fits and later
        // changes to the caller's list do not show here.
        this.locations = new ArrayList<MDPLocation>(locations);
        this.host = host;
    }
}
