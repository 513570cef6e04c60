/*
 * Base for Gson-mapped API responses: it holds the JSON code and message and decides from the code
 * whether the call failed.
 */
package com.beltara.mdp.response;

import com.beltara.mdp.util.StringUtil;
import com.google.gson.annotations.SerializedName;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class BaseResponse {
    public static final String ERROR_CODE = "error_code";
    public static final String ERROR_MESSAGE = "error_message";

    @SerializedName("code")
    private String errorCode;

    @SerializedName("message")
    private String errorMessage;

    /**
     * Only a non-empty code other than "200" or "0" (case ignored) counts as an error. For
     * example, null or "0" gives false and "500" gives true.
     */
    public boolean hasError () {
        return  !StringUtil.isEmpty(errorCode) && !errorCode.equalsIgnoreCase("200") && !errorCode.equalsIgnoreCase("0");
    }
}
