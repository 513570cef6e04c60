/*
 * Asks the server for a captcha for the current user's mobile as soon as the screen opens, then
 * lets the user type it in and submits it with the request data passed in under the "CONDITIONS"
 * extra. Asking for a captcha disables its button and starts a Timer. The Timer's ticks are posted
 * to a Handler, which counts the label down and enables the button again at zero.
 * setResultJsonData turns a reply into either an alert or a RESULT_OK finish.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.DisplayUtils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;
import com.pelvomex.xiaoniuandroid.view.EmptyLayout;

import java.util.Timer;
import java.util.TimerTask;

public class SecureVerifyActivity extends NiuBaseActivity implements View.OnClickListener {
    private EditText Captcha;
    private Button btnCaptcha;
    private Button btnOk;

    private String mobile;
    private EmptyLayout mErrorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secure_verify);
        initView();
    }

    private NiuDataParser _niuDataParser = null;

    private void initView() {
        // Request data supplied by the launching screen. The OK button adds the typed captcha to
        // it and sends it as request 1224, so it has to be in the intent before OK is pressed.
        _niuDataParser = (NiuDataParser) getIntent().getSerializableExtra("CONDITIONS");
        TextView activity_title = (TextView) findViewById(R.id.activity_title);
        activity_title.setText(getTitle());
        View btn_back_activity = findViewById(R.id.btn_back_activity);
        btn_back_activity.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                // Called straight after finish() so this closing animation is used instead of the
                // default one.
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            }
        });
        Captcha = (EditText) findViewById(R.id.Captcha);
        btnCaptcha = (Button) findViewById(R.id.btnCaptcha);
        btnCaptcha.setOnClickListener(this);
        // The mobile read here feeds both the label below and every captcha request.
        mobile = NiuApplication.getInstance().getCurrentUserMobile();

        TextView verify_desc_mobile = (TextView) findViewById(R.id.verify_desc_mobile);
        verify_desc_mobile.setText(DisplayUtils.getMobile(mobile));

        mErrorLayout = (EmptyLayout) findViewById(R.id.error_layout);

        // A captcha is requested on open, so the countdown starts without a click.
        getCaptcha();
        findViewById(R.id.btnOk).setOnClickListener(this);

    }

    public void setResultJsonData(JsonObject resultData) {
        // Any reply switches the error layout to type 4, replacing the type 2 set when OK was
        // pressed.
        mErrorLayout.setErrorType(4);
        JsonObject jsonBody = null;
        if (resultData != null) {
            jsonBody = (JsonObject) resultData.get("body");
        }
        // A missing body or a negative code shows an alert and keeps the screen open.
        if (jsonBody == null || jsonBody.get("code").getAsInt() < 0) {
            ViewUtils.alertMessage(SecureVerifyActivity.this, jsonBody);
        } else {
            // Only a content that is not JSON null closes the screen with RESULT_OK. A JSON null
            // content leaves it open with no message. An absent content key makes get return null,
            // which is not a JsonNull, so that case also finishes.
            if (!(jsonBody.get("content") instanceof JsonNull)) {
                setResult(Activity.RESULT_OK, new Intent());
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            }
        }
    }

    private Timer timer;
    /**
     * The Handler is built on the thread that creates the activity, so messages sent from the
     * Timer's own thread change the button on that thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what holds the seconds left. Values 30 down to 1 only update the label, while 0
            // restores the text, enables the button and stops the timer.
            if (msg.what > 0) {
                btnCaptcha.setText("重新获取" + msg.what + "秒");
            } else {
                btnCaptcha.setText(getResources().getString(R.string.button_captcha));
                btnCaptcha.setEnabled(true);
                timer.cancel();
            }
        }
    };

    public void TestTimer() {
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {

            // Each task has its own counter, so every call starts again at 30. Ticks run every
            // 1000 ms after a 1000 ms delay: 30 is sent at 1 s, 29 at 2 s, and 0 at 31 s.
            int i = 30;

            public void run() {
                Message message = new Message();
                message.what = i--;
                handler.sendMessage(message);

            }
        };
        timer.schedule(timerTask, 1000, 1000);
    }

    private void getCaptcha() {
        TestTimer();
        // While disabled, the button cannot ask for another captcha or start a second Timer until
        // the handler receives 0.
        btnCaptcha.setEnabled(false);
        // Request 102 carries the mobile and the bizCode "3".
        NiuDataParser niuDataParser = new NiuDataParser(102);
        niuDataParser.setData("mobile", mobile);
        niuDataParser.setData("bizCode", "3");
        NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(102, SecureVerifyActivity.this);
        niuAsyncHttp.doCommunicate(niuDataParser.getData());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOk:
                String captcha = Captcha.getText().toString();
                // An empty field is rejected with a toast, and nothing is sent.
                if (TextUtils.isEmpty(captcha)) {
                    Toast.makeText(SecureVerifyActivity.this, "验证码不能为空!", Toast.LENGTH_LONG).show();
                } else {
                    mErrorLayout.setErrorType(2);
                    _niuDataParser.setData("captcha", captcha);

                    NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(1224, SecureVerifyActivity.this);
                    niuAsyncHttp.doCommunicate(_niuDataParser.getData());
                }
                break;
            case R.id.btnCaptcha:
                getCaptcha();
                break;
            default:
                break;
        }
    }
}
