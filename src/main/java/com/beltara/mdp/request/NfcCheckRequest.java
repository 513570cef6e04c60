package com.beltara.mdp.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of an NFC check: the shipment and the code read from its tag.
 */
public class NfcCheckRequest {

    @SerializedName("shipmentCode")
    private String shipmentCode;

    @SerializedName("nfcCode")
    private String nfcCode;

    /**
     * Neither value is checked here.
     */
    public NfcCheckRequest(String shipmentCode, String nfcCode) {
        this.shipmentCode = shipmentCode;
        this.nfcCode = nfcCode;
    }
}
