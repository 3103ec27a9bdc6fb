package com.weltalix.library.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class FileViewerUtils {
    /**
     * The MediaStore content uri of the file, added to the MediaStore if it is not there yet, so
     * that other apps can be handed it; a file uri when there is no context or no MediaStore.
     */
    public static Uri getImageContentUri(Context context, File file) {
        if (context == null) {
            return Uri.fromFile(file);
        }
        Uri table = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String path = file.getAbsolutePath();
        try (Cursor cursor = context.getContentResolver().query(table, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=?", new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return Uri.withAppendedPath(table, String.valueOf(cursor.getLong(0)));
            }
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        Uri uri = null;
        try {
            uri = context.getContentResolver().insert(table, values);
        } catch (IllegalArgumentException | SecurityException e) {
            // The MediaStore takes no file of this place (Android 10+): the file uri stays.
        }
        return uri != null ? uri : Uri.fromFile(file);
    }
}
