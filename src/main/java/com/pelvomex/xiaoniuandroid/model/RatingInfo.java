/*
 * A read-only rating record for a trade. It holds who rated and when, the business and rating
 * types, an overall score and four aspect scores, the cargo, the two cities of the route, two
 * prices, and a record code and status.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class RatingInfo implements Serializable {
    /**
     * busiType and ratingType are ints, so they read 0 when unset.
     */
    private int busiType;
    private CargoInfo cargoInfo;
    private String comment;
    /**
     * The overall score and each aspect score are Strings, so they must be parsed before any
     * arithmetic, and a null or non-numeric value makes that parse fail.
     */
    private String consumerSatisfactionScore;
    /**
     * contractPrice and fcPrice are BigDecimals; compare them with compareTo, since equals also
     * checks scale.
     */
    private BigDecimal contractPrice;
    private CityInfo deliveryCityInfo;
    private CityInfo destinationCityInfo;
    private String ext1;
    private String ext2;
    private BigDecimal fcPrice;
    private String ratingID;
    /**
     * ratingTime and tradeDate are kept as text, so sorting by them gives time order only if their
     * format sorts as text.
     */
    private String ratingTime;
    private int ratingType;
    private UserAbstractInfo ratingUserAbstractInfo;
    private String recordCode;
    private String recordStatus;
    private String score;
    private String serviceQualityScore;
    private String tradeDate;
    private String transportEfficiencyScore;
    private String transportSecurityScore;

    public int getBusiType() {
        return busiType;
    }

    public CargoInfo getCargoInfo() {
        return cargoInfo;
    }

    public String getComment() {
        return comment;
    }

    public String getConsumerSatisfactionScore() {
        return consumerSatisfactionScore;
    }

    public BigDecimal getContractPrice() {
        return contractPrice;
    }

    public CityInfo getDeliveryCityInfo() {
        return deliveryCityInfo;
    }

    public CityInfo getDestinationCityInfo() {
        return destinationCityInfo;
    }

    public String getExt1() {
        return ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public BigDecimal getFcPrice() {
        return fcPrice;
    }

    public String getRatingID() {
        return ratingID;
    }

    public String getRatingTime() {
        return ratingTime;
    }

    public int getRatingType() {
        return ratingType;
    }

    public UserAbstractInfo getRatingUserAbstractInfo() {
        return ratingUserAbstractInfo;
    }

    public String getRecordCode() {
        return recordCode;
    }

    public String getRecordStatus() {
        return recordStatus;
    }

    public String getScore() {
        return score;
    }

    public String getServiceQualityScore() {
        return serviceQualityScore;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    public String getTransportEfficiencyScore() {
        return transportEfficiencyScore;
    }

    public String getTransportSecurityScore() {
        return transportSecurityScore;
    }
}
