package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The counts of new notices shown as badges; orderNotice holds the count of each order by its
 * orderID.
 */
public class Notice implements Serializable {
    private int dispatchCount;
    private int messageCount;
    private int orderCount;
    private HashMap<String, Integer> orderNotice;

    public int getDispatchCount() {
        return dispatchCount;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public int getOrderCount() {
        return orderCount;
    }

    /**
     * Count for one order, or 0 when orderNotice is null or has no entry for orderID. The null
     * checks keep unboxing on return from throwing.
     */
    public int getOrderNotice(String orderID) {
        if (orderNotice == null || orderNotice.get(orderID) == null) {
            return 0;
        }
        return orderNotice.get(orderID);
    }
}
