/*
 * Shows a full-screen TextView that starts with a fixed label. When the activity has an intent,
 * the label is replaced with the notification title, alert text and extra string read from the
 * intent's extras under the cn.jpush.android keys.
 */
package com.velveno.message;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

public class TestActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText("U苗保");
        addContentView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        String title = null;
        String content = null;
        String extras = null;

        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                Bundle bundle = getIntent().getExtras();

                title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
                content = bundle.getString("cn.jpush.android.ALERT");
                extras = bundle.getString("cn.jpush.android.EXTRA");
            }

            // Runs even when the intent has no extras, so each missing field is printed as the
            // text null.
            textView.setText("Title : " + title + "  ;" + "Content : " + content+";extra:"+extras);
        }
    }
}
