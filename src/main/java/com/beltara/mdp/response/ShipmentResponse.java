package com.beltara.mdp.response;

/**
 * Reply to a shipment step; only the error code and message are read.
 */
public class ShipmentResponse extends BaseResponse {
}
