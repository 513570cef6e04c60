package com.beltara.mdp.request;

import com.beltara.mdp.model.Identity;
import com.google.gson.annotations.SerializedName;

/**
 * Body of a driver's sign-in to one enterprise.
 */
public class TokenRequest {

    /**
     * Sent as "identity", the same key MultipleTokenRequest uses.
     */
    @SerializedName("identity")
    private Identity identity;

    public TokenRequest(Identity identity) {
        this.identity = identity;
    }
}
