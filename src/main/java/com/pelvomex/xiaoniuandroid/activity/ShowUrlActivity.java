package com.pelvomex.xiaoniuandroid.activity;

import android.net.Uri;

import com.pelvomex.xiaoniuandroid.application.NiuApplication;

/**
 * A web page handed as Url (type tells the caller's page); its title is the page's own. The
 * discovery tab's map searches (type 4 to 7) come with p1 for the place and p2 for the keyword.
 */
public class ShowUrlActivity extends NewsActivity {

    private static final String[] SEARCHES = {"物流园区", "停车场", "加油站", "汽配"};

    @Override
    protected String getPageUrl() {
        String url = getIntent().getStringExtra("Url");
        int type = getIntent().getIntExtra("type", 0);
        // Types 4 to 7 pick SEARCHES 0 to 3, so type 6 searches 加油站. p1 becomes
        // "longitude,latitude".
        if (type >= 4 && type <= 7) {
            NiuApplication app = NiuApplication.getInstance();
            url = url.replace("p1", app.getLongitude() + "," + app.getLatitude()).replace("p2", Uri.encode(SEARCHES[type - 4]));
        }
        return url;
    }
}
