package com.pelvomex.xiaoniuandroid.activity;

import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.pelvomex.xiaoniuandroid.model.RatingInfo;

/** Hosts EvaluateFragment: rating a counterparty. */
public class UserActionSelectorActivity extends FragmentActivity {
    private RatingInfo ratingInfo;

    public RatingInfo getRatingInfo() {
        return ratingInfo;
    }

    public void setResultJsonData(JsonObject resultData) {
    }
}
