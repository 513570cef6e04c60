package com.pelvomex.xiaoniuandroid.interfaces;

import com.google.gson.JsonObject;

/**
 * The rating view: receives the server's reply to a submitted rating.
 */
public interface EvaluateViewInterface {
    void getData(JsonObject result);
}
