/*
 * List of image names; with no @SerializedName, Gson maps the JSON key imageNames by the field
 * name.
 */
package com.beltara.mdp.response;

import java.util.ArrayList;

import lombok.Data;

@Data
public class DownLoadImageNamesResponse extends BaseResponse {

    private ArrayList<String> imageNames;

}
