// Stand-in for BigImageViewPager (cc.shinichi.library): the settings of the image preview; start()
// opens view.ImagePreviewActivity on them.
package cc.shinichi.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import cc.shinichi.library.bean.ImageInfo;
import cc.shinichi.library.view.ImagePreviewActivity;

public class ImagePreview {
    private static final ImagePreview INSTANCE = new ImagePreview();

    private Context context;
    private List<ImageInfo> imageInfoList = new ArrayList<>();
    private int index;
    private boolean showDownButton = true;

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    /**
     * The image shown first.
     */
    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    public ImagePreview setShowDownButton(boolean showDownButton) {
        this.showDownButton = showDownButton;
        return this;
    }

    public ImagePreview setImageList(List<String> imageList) {
        List<ImageInfo> infos = new ArrayList<>();
        for (String url : imageList) {
            ImageInfo info = new ImageInfo();
            info.setOriginUrl(url);
            info.setThumbnailUrl(url);
            infos.add(info);
        }
        imageInfoList = infos;
        return this;
    }

    public ImagePreview setImageInfoList(List<ImageInfo> imageInfoList) {
        this.imageInfoList = new ArrayList<>(imageInfoList);
        return this;
    }

    public List<ImageInfo> getImageInfoList() {
        return imageInfoList;
    }

    public int getIndex() {
        return index;
    }

    public boolean isShowDownButton() {
        return showDownButton;
    }

    /**
     * Opens the preview; with no image nothing opens.
     */
    public void start() {
        // A missing context or an empty list just returns in this stub, while BigImageViewPager
        // throws IllegalArgumentException in either case.
        if (context == null || imageInfoList.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
