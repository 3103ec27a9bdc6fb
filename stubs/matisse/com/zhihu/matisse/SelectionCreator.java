// Stand-in for the Matisse fork (com.zhihu.matisse): the picker's options; forResult opens it.
package com.zhihu.matisse;

import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.ui.MatisseActivity;

import java.util.Set;

public final class SelectionCreator {
    /**
     * The options of the picker being opened; the picker activity reads them.
     */
    public static SelectionCreator current;

    private final Matisse matisse;
    public final Set<MimeType> mimeTypes;
    public final boolean mediaTypeExclusive;
    public boolean capture;
    public int spanCount = 3;
    public int maxSelectable = 1;
    public boolean countable;
    public boolean originalEnable;
    public CaptureStrategy captureStrategy;
    public float thumbnailScale = 0.5f;
    public ImageEngine imageEngine = new GlideEngine();
    public boolean showSingleMediaType;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
        this.mediaTypeExclusive = mediaTypeExclusive;
    }

    /**
     * Shows a camera tile first; it needs a captureStrategy.
     */
    public SelectionCreator capture(boolean enable) {
        capture = enable;
        return this;
    }

    public SelectionCreator spanCount(int spanCount) {
        // A value below one becomes one here, unlike Matisse, which throws
        // IllegalArgumentException for a span count under one.
        this.spanCount = Math.max(1, spanCount);
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        // Any value is kept here, unlike Matisse, which throws IllegalArgumentException when
        // maxSelectable is below one.
        this.maxSelectable = maxSelectable;
        return this;
    }

    /**
     * true: chosen files show their order number; false: a check mark.
     */
    public SelectionCreator countable(boolean countable) {
        this.countable = countable;
        return this;
    }

    public SelectionCreator originalEnable(boolean enable) {
        originalEnable = enable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        this.captureStrategy = captureStrategy;
        return this;
    }

    /**
     * Thumbnail size as a share of the grid cell.
     */
    public SelectionCreator thumbnailScale(float scale) {
        // Any value is kept here, unlike Matisse, which throws IllegalArgumentException for a
        // scale that is not above zero and at most one.
        thumbnailScale = scale;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        this.showSingleMediaType = showSingleMediaType;
        return this;
    }

    public void forResult(int requestCode) {
        current = this;
        Intent intent = new Intent(matisse.activity, MatisseActivity.class);
        if (matisse.fragment != null) {
            matisse.fragment.startActivityForResult(intent, requestCode);
        } else {
            matisse.activity.startActivityForResult(intent, requestCode);
        }
    }
}
