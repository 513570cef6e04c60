package com.beltara.mdp.request;

import com.beltara.mdp.model.MultiIdentity;
import com.google.gson.annotations.SerializedName;

/**
 * Body of a driver's sign-in to several enterprises at once.
 */
public class MultipleTokenRequest {

    /**
     * Same "identity" key as TokenRequest, holding a MultiIdentity instead.
     */
    @SerializedName("identity")
    private MultiIdentity identity;

    public MultipleTokenRequest(MultiIdentity identity) {
        this.identity = identity;
    }
}
