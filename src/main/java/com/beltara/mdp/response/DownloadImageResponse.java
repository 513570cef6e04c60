/*
 * One image's data held as a string under the JSON key fileData, beside the inherited code and
 * message.
 */
package com.beltara.mdp.response;

import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
@EqualsAndHashCode
public class DownloadImageResponse extends BaseResponse {

    @SerializedName("fileData")
    private String fileData;

}
