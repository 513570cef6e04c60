package com.pelvomex.xiaoniuandroid.activity;

/** A web page handed as Url (type tells the caller's page); its title is the page's own. */
public class ShowUrlActivity extends NewsActivity {

    @Override
    protected String getPageUrl() {
        return getIntent().getStringExtra("Url");
    }
}
