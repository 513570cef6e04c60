package com.beltara.mdp.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a log upload: the file as a data URI ("data:text/plain;base64,...") and the host app.
 */
public class LogUploadRequest {

    /**
     * The whole file inline, so base64 makes it about a third larger than the file.
     */
    @SerializedName("content")
    private String content;

    @SerializedName("host")
    private String host;

    public LogUploadRequest(String content, String host) {
        this.content = content;
        this.host = host;
    }
}
