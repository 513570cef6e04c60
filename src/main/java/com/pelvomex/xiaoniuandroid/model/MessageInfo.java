/*
 * A read-only message record with an ID, content, creation time, a params String and three int
 * codes.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class MessageInfo implements Serializable {
    /**
     * code, messageType and status are primitives, so an unset value reads as 0, not null, and
     * cannot be told apart from a real 0.
     */
    private int code;
    private String content;
    private String createTime;
    private String messageID;
    private int messageType;
    private String params;
    private int status;

    public int getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getMessageID() {
        return messageID;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getParams() {
        return params;
    }

    public int getStatus() {
        return status;
    }
}
