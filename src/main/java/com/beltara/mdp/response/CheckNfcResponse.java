/*
 * Server reply carrying the isValidated flag plus the inherited code and message.
 */
package com.beltara.mdp.response;

import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
@EqualsAndHashCode
public class CheckNfcResponse extends BaseResponse {

    /**
     * Lombok names the getter isValidated(), because the boolean field already starts with "is".
     */
    @SerializedName("isValidated")
    private boolean isValidated;

}
