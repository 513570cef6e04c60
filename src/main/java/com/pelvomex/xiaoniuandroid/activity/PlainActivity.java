package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.R;

/**
 * A screen that is only opened, with nothing read back: its title, the values it was handed, and
 * back; rows added by a screen open the screens it leads to.
 */
public abstract class PlainActivity extends NiuBaseActivity {

    protected abstract String getTitleText();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        ((TextView) findViewById(R.id.activity_title)).setText(getTitleText());
        findViewById(R.id.btn_back_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        StringBuilder values = new StringBuilder();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Every extra is listed as one "key: value" line. For example, orderID 12 shows as
            // "orderID: 12".
            for (String key : extras.keySet()) {
                values.append(key).append(": ").append(extras.get(key)).append('\n');
            }
        }
        ((TextView) findViewById(R.id.plain_values)).setText(values);
    }

    /** A row under the values that opens the screen the intent names. */
    protected void addRow(String text, final Intent intent) {
        TextView row = new TextView(this);
        row.setText(text);
        // The padding is in pixels, not dp.
        row.setPadding(24, 24, 24, 24);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same intent object is started on every tap.
                startActivity(intent);
            }
        });
        ((ViewGroup) findViewById(R.id.plain_rows)).addView(row);
    }
}
