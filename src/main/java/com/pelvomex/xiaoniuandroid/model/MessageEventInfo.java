/*
 * Wraps a single message String, fixed at construction because there is no setter.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class MessageEventInfo implements Serializable {
    private String message;

    public MessageEventInfo(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
