/*
 * Hosts the rating form and relays its outcome to the caller. onCreate adds the form once. It
 * picks the new-rating or the change-rating factory by whether a ratingID extra is present. The
 * earlier rating is held for getRatingInfo. The reply to the form's send comes back to
 * setResultJsonData. On success it closes with RESULT_OK; otherwise the screen stays open with an
 * alert.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.fragment.EvaluateFragment;
import com.pelvomex.xiaoniuandroid.model.RatingInfo;
import com.pelvomex.xiaoniuandroid.utils.ToastUtils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;

/**
 * Hosts EvaluateFragment: rating a counterparty. Extras as the fragment's arguments: _companyID,
 * type, _recordID, ratingType, ratingID (changing that rating), isDriver, and ratingInfo (an
 * earlier rating shown read-only). A rating sent returns RESULT_OK with its ratingID.
 */
public class UserActionSelectorActivity extends FragmentActivity {
    /**
     * Null when the caller passed no ratingInfo extra.
     */
    private RatingInfo ratingInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        ((TextView) findViewById(R.id.activity_title)).setText("评价");
        ratingInfo = (RatingInfo) getIntent().getSerializableExtra("ratingInfo");
        findViewById(R.id.btn_back_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only on a fresh start. After recreation the fragment manager restores the existing
        // fragment, and adding again would stack a second form in the same container.
        if (savedInstanceState == null) {
            Intent in = getIntent();
            String ratingID = in.getStringExtra("ratingID");
            // Missing int extras default to 0 and isDriver to false, so a caller that omits them
            // gets type 0, ratingType 0 and a non-driver form.
            EvaluateFragment fragment = ratingID == null
                    ? EvaluateFragment.newInstance(in.getStringExtra("_companyID"), in.getIntExtra("type", 0),
                            in.getStringExtra("_recordID"), in.getIntExtra("ratingType", 0), in.getBooleanExtra("isDriver", false))
                    : EvaluateFragment.newInstance(in.getStringExtra("_companyID"), in.getIntExtra("type", 0),
                            in.getStringExtra("_recordID"), in.getIntExtra("ratingType", 0), ratingID, in.getBooleanExtra("isDriver", false));
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }

    public RatingInfo getRatingInfo() {
        return ratingInfo;
    }

    /** The reply to the rating sent by EvaluatePresenter. */
    public void setResultJsonData(JsonObject resultData) {
        JsonObject body = resultData == null ? null : resultData.getAsJsonObject("body");
        if (body != null && body.get("code").getAsInt() >= 0) {
            ToastUtils.showToast("评价成功");
            JsonElement content = body.get("content");
            Intent data = new Intent();
            // The returned ratingID is optional. When content is absent, is not an object or lacks
            // the key, the result still carries RESULT_OK but has no ratingID extra.
            if (content != null && content.isJsonObject() && content.getAsJsonObject().has("ratingID")) {
                data.putExtra("ratingID", content.getAsJsonObject().get("ratingID").getAsString());
            }
            setResult(RESULT_OK, data);
            finish();
        } else {
            ViewUtils.alertMessage(this, body);
        }
    }
}
