/*
 * Reads the current user's rows from niu_message, highest message_id first. Each row is turned
 * into a MessageInfo through a JSON object keyed to its fields, and the messages are shown with a
 * NiuAdapter built for 1001. The list is built once in onCreate and never reloaded here.
 * setResultJsonData only reports the reply's outcome, with a toast on success or an alert on
 * failure.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.databridge.NiuAdapter;
import com.pelvomex.xiaoniuandroid.model.MessageInfo;
import com.pelvomex.xiaoniuandroid.utils.ToastUtils;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;

import java.util.ArrayList;

/**
 * My messages kept in the local niu_message table, newest first (NiuAdapter rows 1001); the
 * friend and company requests among them are agreed or rejected from their row (109, 1206).
 */
public class MessageListActivity extends NiuBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        ((TextView) findViewById(R.id.activity_title)).setText("消息");
        findViewById(R.id.btn_back_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Kept only in a local variable, so nothing in this class updates the rows after a reply.
        ArrayList<MessageInfo> messages = new ArrayList<MessageInfo>();
        // The current user ID is the only query argument, so other users' messages in the same
        // table are not shown.
        Cursor cursor = NiuApplication.mDatabaseHelper.getReadableDatabase().rawQuery(
                "SELECT message_id, message_type, message_code, message_content, message_params, message_time,"
                        + " message_status FROM niu_message WHERE user_id = ? ORDER BY message_id DESC",
                new String[] { NiuApplication.getInstance().getCurrentUserID() });
        try {
            while (cursor.moveToNext()) {
                // Columns become JSON properties named as MessageInfo expects before
                // Utils.getObjectFromJson maps them, so renaming a MessageInfo field also means
                // changing its key here.
                JsonObject row = new JsonObject();
                row.addProperty("messageID", cursor.getString(0));
                row.addProperty("messageType", cursor.getInt(1));
                row.addProperty("code", cursor.getInt(2));
                row.addProperty("content", cursor.getString(3));
                row.addProperty("params", cursor.getString(4));
                row.addProperty("createTime", cursor.getString(5));
                row.addProperty("status", cursor.getInt(6));
                messages.add(Utils.getObjectFromJson(row, MessageInfo.class));
            }
        } finally {
            // Released in finally even if a row fails to convert.
            cursor.close();
        }
        ((ListView) findViewById(R.id.message_list)).setAdapter(new NiuAdapter(1001, messages, this));
    }

    /** Replies to an agreed or rejected request. */
    public void setResultJsonData(JsonObject resultData, int nService) {
        JsonObject body = resultData == null ? null : resultData.getAsJsonObject("body");
        // A code of 0 or above counts as success; the row stays as it was and only a toast
        // confirms it.
        if (body != null && body.get("code").getAsInt() >= 0) {
            ToastUtils.showToast("已处理");
        } else {
            ViewUtils.alertMessage(this, body);
        }
    }
}
