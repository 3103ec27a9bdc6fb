package com.weltalix.library.fileviewer.tbs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltalix.library.utils.AndroidUtils;

import java.io.File;

/**
 * A plain stand-in for the file viewer: the renderers behind it (Tencent X5's file reader, MuPDF)
 * are not rebuilt, so it shows the file's name, its local path and its address, and says whether
 * the local file is there.
 */
public class TBSFileViewActivity extends Activity {
    private static final String EXTRA_PATH = "path";
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_NAME = "name";

    /**
     * A null context or an empty path shows nothing; an empty name falls back to the path's file
     * name.
     */
    public static void viewFile(Context context, String path, String url, String name) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(path)) {
            AndroidUtils.showToast(context, "文件不存在");
            return;
        }
        Intent intent = new Intent(context, TBSFileViewActivity.class)
                .putExtra(EXTRA_PATH, path)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_NAME, TextUtils.isEmpty(name) ? new File(path).getName() : name);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra(EXTRA_PATH);
        String url = getIntent().getStringExtra(EXTRA_URL);
        setTitle(getIntent().getStringExtra(EXTRA_NAME));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        layout.setPadding(padding, padding, padding, padding);
        addText(layout, getIntent().getStringExtra(EXTRA_NAME), 18, 0xFF222222);
        addText(layout, path, 14, 0xFF666666);
        if (!TextUtils.isEmpty(url)) {
            addText(layout, url, 14, 0xFF666666);
        }
        addText(layout, new File(path).isFile() ? "文件已下载到本地" : "本地文件不存在", 14, 0xFF999999);
        setContentView(layout);
    }

    private void addText(LinearLayout layout, String text, int sizeSp, int color) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        view.setPadding(0, 0, 0, Math.round(sizeSp * getResources().getDisplayMetrics().density / 2));
        layout.addView(view);
    }
}
