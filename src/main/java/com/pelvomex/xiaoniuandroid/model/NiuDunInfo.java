/*
 * Holds the title, content and link of a share, each a String with a getter and a setter, so
 * callers can fill it one field at a time.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class NiuDunInfo implements Serializable {
    private String shareContent;
    /**
     * shareLink is stored as given; nothing here checks its format.
     */
    private String shareLink;
    private String shareTitle;

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }
}
