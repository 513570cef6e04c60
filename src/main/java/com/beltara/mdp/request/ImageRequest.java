package com.beltara.mdp.request;

import com.beltara.mdp.model.Image;
import com.google.gson.annotations.SerializedName;

/**
 * Body of an image upload: the shipment, the kind of image (pod, unload) and the image itself.
 */
public class ImageRequest {

    @SerializedName("shipmentCode")
    private String shipmentCode;

    /**
     * One of the IMAGE_TYPE_ values when the manager's upload calls build it.
     */
    @SerializedName("imageType")
    private String imageType;

    @SerializedName("image")
    private Image image;

    public ImageRequest(String shipmentCode, String imageType, Image image) {
        this.shipmentCode = shipmentCode;
        this.imageType = imageType;
        this.image = image;
    }
}
