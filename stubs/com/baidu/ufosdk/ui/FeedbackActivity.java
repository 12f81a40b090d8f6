// Stand-in for the vendor's user-feedback SDK's screens: a text field and a send button. A sent
// message is kept with its time in this device's preferences only (the feedback service is not
// here), and the screen closes.
package com.baidu.ufosdk.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class FeedbackActivity extends Activity {

    private static final String PREFS = "ufosdk_feedback";

    public static long lastSendTime(Context context) {
        return context.getSharedPreferences(PREFS, MODE_PRIVATE).getLong("time", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText message = new EditText(this);
        message.setHint("请输入反馈内容");
        layout.addView(message);
        Button send = new Button(this);
        send.setText("发送");
        layout.addView(send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = message.getText().toString().trim();
                if (text.length() == 0) {
                    return;
                }
                getSharedPreferences(PREFS, MODE_PRIVATE).edit()
                        .putString("message", text)
                        .putLong("time", System.currentTimeMillis())
                        .apply();
                finish();
            }
        });
        setContentView(layout);
    }
}
