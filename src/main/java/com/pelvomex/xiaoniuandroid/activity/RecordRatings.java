package com.pelvomex.xiaoniuandroid.activity;

import android.app.Activity;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.pelvomex.xiaoniuandroid.databridge.NiuAdapter;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.RatingInfo;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.Utils;

import java.util.ArrayList;

/**
 * The ratings of an order or a dispatch (906 by recordID) as the NiuAdapter rows of its detail
 * screen; the row of my own rating is revoked with 907 and dropped. The replies come to the
 * screen, which hands them on to answer.
 */
class RecordRatings {
    private final ArrayList<RatingInfo> ratings = new ArrayList<RatingInfo>();
    private final Activity host;
    private final NiuAdapter adapter;
    /**
     * The position of the row a 907 reply removes. Only one revoke at a time: a second one sent
     * before the first reply overwrites it.
     */
    private int revoking;

    RecordRatings(Activity host, ListView list) {
        this.host = host;
        // The adapter holds this same list, so the list is only ever changed in place.
        adapter = new NiuAdapter(906, ratings, host);
        list.setAdapter(adapter);
    }

    void load(String recordID) {
        NiuDataParser parser = new NiuDataParser(906);
        parser.setData("recordID", recordID);
        new NiuAsyncHttp(906, host).doCommunicate(parser.getData());
    }

    /** What the host's notifyDataSetChanged(position, ratingID) does. */
    void revoke(int position, String ratingID) {
        revoking = position;
        NiuDataParser parser = new NiuDataParser(907);
        parser.setData("ratingID", ratingID);
        new NiuAsyncHttp(907, host).doCommunicate(parser.getData());
    }

    /** Shows a successful reply of 906 or 907; true when the reply was a revoke. */
    boolean answer(int nService, JsonElement content) {
        if (nService == 906) {
            // A reload replaces every row. A missing arrRatingInfo is not checked for here.
            ratings.clear();
            ratings.addAll(Utils.<RatingInfo>getListFromJson(content.getAsJsonObject().getAsJsonArray("arrRatingInfo"),
                    new TypeToken<ArrayList<RatingInfo>>() {
                    }.getType()));
        } else {
            // Removes by position, so that position must still match the list when the reply
            // comes.
            ratings.remove(revoking);
        }
        adapter.notifyDataSetChanged();
        return nService == 907;
    }
}
