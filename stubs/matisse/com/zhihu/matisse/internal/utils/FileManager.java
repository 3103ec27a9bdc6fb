// Stand-in for the Matisse fork (com.zhihu.matisse): the fork's file helpers for camera photos:
// new photo files and saved bitmaps in the app's Pictures folder, copies in its Downloads folder.
package com.zhihu.matisse.internal.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileManager {
    private static final String TAG = "FileManager";

    private static File folder(Context context, String type) {
        File dir = context.getExternalFilesDir(type);
        if (dir == null) {
            dir = new File(context.getFilesDir(), type);
        }
        dir.mkdirs();
        return dir;
    }

    /**
     * A name unique to the millisecond, so files made in one second do not clash.
     */
    private static String newName(String extension) {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.ROOT).format(new Date()) + extension;
    }

    /**
     * A new empty file for the camera to write its photo into.
     */
    public static File createFileIfNeed(Activity activity) throws IOException {
        File file = new File(folder(activity, Environment.DIRECTORY_PICTURES), "IMG_" + newName(".jpg"));
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("cannot create " + file);
        }
        return file;
    }

    /**
     * Copies the content behind uri (a file or content uri) into the app's Downloads folder.
     * Returns the copy, or null when it cannot be read or written.
     */
    public static File copyFileToDownloads(Uri uri) {
        Context context = Utils.getApp();
        String name = uri.getLastPathSegment();
        File copy = new File(folder(context, Environment.DIRECTORY_DOWNLOADS),
                name == null || name.isEmpty() ? newName(".jpg") : new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                throw new IOException("no content");
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return copy;
        } catch (IOException e) {
            Log.e(TAG, "copy of " + uri + " failed", e);
            return null;
        }
    }

    /**
     * Saves the bitmap as a JPEG in the app's Pictures folder; returns its path, or "" on failure.
     */
    public static String saveBitmap(Activity activity, Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        File file = new File(folder(activity, Environment.DIRECTORY_PICTURES), "IMG_" + newName(".jpg"));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "saving the bitmap failed", e);
            return "";
        }
    }

    /**
     * Same as saveBitmap; the camera path without cropping uses it.
     */
    public static String saveBitmapNode(Activity activity, Bitmap bitmap) {
        return saveBitmap(activity, bitmap);
    }
}
