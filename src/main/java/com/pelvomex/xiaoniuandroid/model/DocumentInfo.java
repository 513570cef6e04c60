package com.pelvomex.xiaoniuandroid.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * A search result: an order (documentType 1133000) or a dispatch batch (1133030). The document
 * type is the row's item type.
 */
public class DocumentInfo implements Serializable, MultiItemEntity {
    private int documentType;
    private OrderAbstractInfo orderAbstractInfo;
    private DispatchBatchInfo dispatchBatchInfo;

    public int getDocumentType() {
        return documentType;
    }

    public OrderAbstractInfo getOrderAbstractInfo() {
        return orderAbstractInfo;
    }

    public DispatchBatchInfo getDispatchBatchInfo() {
        return dispatchBatchInfo;
    }

    /**
     * The multi-item adapter picks the row layout from this value, so every documentType in use
     * must match a registered item type.
     */
    public int getItemType() {
        return documentType;
    }
}
