package com.weltalix.library.fileviewer;

import android.content.Context;

import com.weltalix.library.fileviewer.tbs.TBSFileViewActivity;

import java.io.File;

/**
 * Opens files in the module's viewer. MuPDF, the PDF renderer, is not rebuilt: a PDF opens in the
 * same plain viewer as the other files (TBSFileViewActivity).
 */
public class FileViewer {
    public static void viewPDFWithMuPDFByPath(Context context, String path, String url) {
        TBSFileViewActivity.viewFile(context, path, url, path == null ? null : new File(path).getName());
    }
}
