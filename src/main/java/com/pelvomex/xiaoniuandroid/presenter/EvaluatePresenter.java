package com.pelvomex.xiaoniuandroid.presenter;

import com.google.gson.JsonObject;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.interfaces.EvaluateViewInterface;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;

/**
 * Sends a rating (service {@value #SERVICE_RATING}; with a ratingID it updates that rating) and
 * hands the reply to the view. The four item scores go under the names RatingInfo reads back;
 * the two extra items of a driver rating go as ext1 and ext2.
 */
public class EvaluatePresenter {
    static final int SERVICE_RATING = 905;

    private final EvaluateViewInterface mView;

    public EvaluatePresenter(EvaluateViewInterface view) {
        mView = view;
    }

    public void sendNetData(int fiveScore, int sixScore, boolean isDriver, int transportEfficiencyScore,
                            int transportSecurityScore, int serviceQualityScore, int consumerSatisfactionScore,
                            int score, String comment, int ratingType, String companyID, int type, String recordID) {
        // Passes no ratingID, so the request carries no ratingID field.
        sendNetData(fiveScore, sixScore, isDriver, transportEfficiencyScore, transportSecurityScore,
                serviceQualityScore, consumerSatisfactionScore, score, comment, ratingType, companyID, type, recordID, null);
    }

    public void sendNetData(int fiveScore, int sixScore, boolean isDriver, int transportEfficiencyScore,
                            int transportSecurityScore, int serviceQualityScore, int consumerSatisfactionScore,
                            int score, String comment, int ratingType, String companyID, int type, String recordID,
                            String ratingID) {
        NiuDataParser parser = new NiuDataParser(SERVICE_RATING);
        parser.setData("companyID", companyID);
        parser.setData("ratingType", ratingType);
        parser.setData("type", type);
        parser.setData("recordID", recordID);
        parser.setData("score", score);
        parser.setData("comment", comment);
        parser.setData("transportEfficiencyScore", transportEfficiencyScore);
        parser.setData("transportSecurityScore", transportSecurityScore);
        parser.setData("serviceQualityScore", serviceQualityScore);
        parser.setData("consumerSatisfactionScore", consumerSatisfactionScore);
        // fiveScore and sixScore are sent only for a driver rating and are ignored otherwise.
        if (isDriver) {
            parser.setData("ext1", fiveScore);
            parser.setData("ext2", sixScore);
        }
        // Left out when null rather than sent as null.
        if (ratingID != null) {
            parser.setData("ratingID", ratingID);
        }
        // Sends the data map through the HashMap overload, so the reply comes to the two-argument
        // callback below.
        new NiuAsyncHttp(SERVICE_RATING, this).doCommunicate(parser.getData());
    }

    /** The reply of the rating service, called back by NiuAsyncHttp. */
    public void setResultJsonData(JsonObject jsonObject, int nService) {
        // jsonObject is null when the request failed, and the view has to handle that.
        mView.getData(jsonObject);
    }
}
