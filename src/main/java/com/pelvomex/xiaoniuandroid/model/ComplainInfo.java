/*
 * Read-only complaint entry: its comment text and complaint time, with the time kept as an
 * unparsed string.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class ComplainInfo implements Serializable {
    private String comment;
    private String complainTime;

    public String getComment() {
        return comment;
    }

    public String getComplainTime() {
        return complainTime;
    }
}
