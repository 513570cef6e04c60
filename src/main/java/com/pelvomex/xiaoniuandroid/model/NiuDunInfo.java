package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class NiuDunInfo implements Serializable {
    private String shareContent;
    private String shareLink;
    private String shareTitle;

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }
}
