/*
 * A read-only set of order and dispatch statistics. For all, executing and finished orders it
 * pairs an amount with a count, and it adds dispatch counts by stage plus counts of undispatched
 * orders and uncompleted goods.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class MyStatistics implements Serializable {
    /**
     * Amounts are Strings while counts are ints, so a missing amount reads as null but a missing
     * count reads as 0.
     */
    private String allOrderAmount;
    private int allOrderCount;
    private String executingOrderAmount;
    private int executingOrderCount;
    private String finishedOrderAmount;
    private int finishedOrderCount;
    /**
     * These stage counts are separate fields, and nothing here keeps them in step with
     * totalDispatchCount.
     */
    private int loadedDiaptchCount;
    private int noDispathOrderCount;
    private int signedDisaptchCount;
    private int totalDispatchCount;
    private int uncompletedGoodsCount;
    private int unexecutedDispatchCount;

    public String getAllOrderAmount() {
        return allOrderAmount;
    }

    public int getAllOrderCount() {
        return allOrderCount;
    }

    public String getExecutingOrderAmount() {
        return executingOrderAmount;
    }

    public int getExecutingOrderCount() {
        return executingOrderCount;
    }

    public String getFinishedOrderAmount() {
        return finishedOrderAmount;
    }

    public int getFinishedOrderCount() {
        return finishedOrderCount;
    }

    public int getLoadedDiaptchCount() {
        return loadedDiaptchCount;
    }

    public int getNoDispathOrderCount() {
        return noDispathOrderCount;
    }

    public int getSignedDisaptchCount() {
        return signedDisaptchCount;
    }

    public int getTotalDispatchCount() {
        return totalDispatchCount;
    }

    public int getUncompletedGoodsCount() {
        return uncompletedGoodsCount;
    }

    public int getUnexecutedDispatchCount() {
        return unexecutedDispatchCount;
    }
}
