/*
 * Gson model for an image file plus the position fields it inherits from Location.
 */
package com.beltara.mdp.model;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * Generated equals and hashCode compare only these four fields, not the inherited ones.
 */
@Data
public class Image extends Location {
    @SerializedName("fileName")
    private String fileName;

    @SerializedName("fileData")
    private String fileData;

    @SerializedName("fileExt")
    private String fileExt;

    @SerializedName("imageTakenDate")
    private String imageTakenDate;
}
