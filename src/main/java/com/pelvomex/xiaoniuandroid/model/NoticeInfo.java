/*
 * A read-only notice: its content, issue time and issuer, all Strings that stay null until they
 * are filled elsewhere.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class NoticeInfo implements Serializable {
    private String content;
    private String issueTime;
    private String issuer;

    public String getContent() {
        return content;
    }

    public String getIssueTime() {
        return issueTime;
    }

    public String getIssuer() {
        return issuer;
    }
}
