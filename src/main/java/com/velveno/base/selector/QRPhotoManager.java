/*
 * Lets a screen take a photo or pick images or videos and get file paths back through a callback,
 * with optional square cropping and text-and-logo watermarks. One shared instance is configured by
 * chained calls (with, setWatermark, setAddress, setCrop, setCallback). Then startPhotoCamera,
 * startPhotograph or startVideo launches an external screen, and that screen's result must be
 * passed to onActivityResult. That method picks a branch by request code: a camera result may be
 * sent on to the crop screen and come back again, and picker results are read as paths. Each
 * success ends in callback.onCompleted. The target, the flags and the camera file stay in fields
 * of the shared instance between uses.
 */
package com.velveno.base.selector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.velveno.base.R;
import com.velveno.base.utils.FileProvider;
import com.velveno.base.utils.ImageUtil;
import com.velveno.base.utils.LogUtils;
import com.velveno.base.utils.TimeUtils;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.utils.FileManager;
import com.zhihu.matisse.internal.utils.MediaStoreCompat;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The no-argument startPhotograph required by the base class forwards to the single-select picker.
 */
public class QRPhotoManager extends IQRSreanStrategy {
    /**
     * Used by both startPhotograph and startVideo, so image and video picks share one result
     * branch.
     */
    private static final int SCAN_REQUEST_CODE = 410;
    /**
     * Request code for the camera intent; its result is either saved directly or sent on to the
     * crop screen.
     */
    private static final int PHONO_REQUEST_CODE = 510;

    /**
     * After with(...) only one of activity and fragment is non-null; cropping and the crop-branch
     * watermark run only when activity is set.
     */
    private Activity activity;
    private Fragment fragment;
    /**
     * These flags persist on the shared instance until set again, so each caller should set them
     * rather than rely on the false defaults.
     */
    private boolean isWatermark = false;
    private boolean isCrop = false;
    /**
     * Drawn as the last text line of every watermark; it keeps an earlier caller's value if
     * setAddress is not called again.
     */
    private String address;

    /**
     * Raw type; each success branch passes it a List<String> of file paths.
     */
    private OnQRPotoScanCallback callback;


    private QRPhotoManager() {

    }

    private static QRPhotoManager mQRCodeManager;

    /**
     * Lazily creates the one instance under the class lock, so concurrent first calls still share
     * one object, and configuration set by one caller is seen by the next.
     */
    public static QRPhotoManager getInstance() {
        synchronized (QRPhotoManager.class) {
            if (mQRCodeManager == null) {
                mQRCodeManager = new QRPhotoManager();
            }
            return mQRCodeManager;
        }
    }

    /**
     * Replaces the target set earlier, activity or fragment, so only the calling screen is used.
     */
    public QRPhotoManager with(Activity activity) {
        this.activity = activity;
        this.fragment = null;
        return this;
    }
    public QRPhotoManager with(Fragment fragment) {
        this.fragment = fragment;
        this.activity = null;
        return this;
    }

    /**
     * 设置是否需要添加水印，true添加，false不添加
     */
    public QRPhotoManager setWatermark(boolean watermark) {
        isWatermark = watermark;
        return this;
    }

    /**
     * 设置添加的水印地址，只有添加水印的时候才需要
     */
    public QRPhotoManager setAddress(String address) {
        this.address = address;
        return this;
    }

    /**
     * 设置是否裁剪
     */
    public QRPhotoManager setCrop(boolean crop) {
        isCrop = crop;
        return this;
    }

    public QRPhotoManager setCallback(OnQRPotoScanCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Every forwarded result first calls leading(), then normally onCompleted or onCancel. The
     * exception is a camera result handed to the crop screen: completion waits for the crop
     * result, so leading() fires twice for that one photo.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // With no callback set, results are dropped entirely, including the hand-off to the crop
        // screen.
        if (callback == null) {
            return;
        }

        callback.leading();
        // Handles the crop started by startCrop, reading the cropped file's Uri with
        // UCrop.getOutput. The work runs on a plain Thread, so onCompleted is called from that
        // worker thread here.
        if (requestCode == 69 && resultCode == Activity.RESULT_OK) {
            new Thread(() -> {
                LogUtils.d(TimeUtils.INSTANCE.getTodayString());

                Uri resultUri = UCrop.getOutput(data);
                LogUtils.d(TimeUtils.INSTANCE.getTodayString());

                // Watermarking a crop needs activity for the content resolver and resources; with
                // a fragment target, or without a watermark, the cropped file is copied unchanged
                // by FileManager.copyFileToDownloads.
                if (isWatermark) {
                    if (activity != null) {
                        Bitmap bitmap = null;
                        // try-with-resources closes the stream; an IOException is only printed,
                        // and bitmap stays null.
                        try (InputStream in = activity.getContentResolver().openInputStream(resultUri)) {
                            bitmap = BitmapFactory.decodeStream(in);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        LogUtils.d(TimeUtils.INSTANCE.getTodayString());

                        bitmap = addWatermark4(bitmap);

                        // After watermarking, the cropped file and the original camera file in
                        // imageFile are both deleted, so only the bitmap saved below remains.
                        DocumentFile document = DocumentFile.fromSingleUri(activity, resultUri);
                        if (document != null) {
                            LogUtils.d("" + document.delete());
                        }
                        DocumentFile document1 = DocumentFile.fromFile(imageFile);
                        if (document1 != null) {
                            LogUtils.d("" + document1.delete());
                        }
                        imageFile.deleteOnExit();
                        LogUtils.d("123" + TimeUtils.INSTANCE.getTodayString());
                        // The watermarked bitmap is saved as a new file and added to the gallery,
                        // and its path becomes the only element of the result.
                        String path = FileManager.saveBitmap(activity, bitmap);
                        LogUtils.d("456" + TimeUtils.INSTANCE.getTodayString());

                        File file = new File(path);
                        MediaStoreCompat.insertImageToGallery(activity, file);
                        List<String> result = CollectionUtils.newArrayList(path);
                        LogUtils.d(TimeUtils.INSTANCE.getTodayString());

                        callback.onCompleted(result);
                    } else {
                        File resultFile = FileManager.copyFileToDownloads(resultUri);
                        List<String> result = CollectionUtils.newArrayList(resultFile.getAbsolutePath());
                        callback.onCompleted(result);
                    }
                } else {
                    File resultFile = FileManager.copyFileToDownloads(resultUri);
                    List<String> result = CollectionUtils.newArrayList(resultFile.getAbsolutePath());
                    callback.onCompleted(result);
                }
            }).start();

        } else if (requestCode == PHONO_REQUEST_CODE && resultCode==Activity.RESULT_OK) {//拍照后剪切

            // Cropping runs only with an activity target; a fragment target goes straight to the
            // save task below even when isCrop is true.
            if (isCrop && activity != null) {
                // imgUri normally still holds the Uri from startPhotoCamera and is rebuilt from
                // imageFile, with the same ".provider" authority, only when missing.
                if (imgUri == null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imgUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", imageFile);
                    } else {
                        imgUri = Uri.fromFile(imageFile);
                    }
                }
                if (imgUri == null) {
                    ToastUtils.showShort("暂无数据");
                }
                // Returning here defers completion until the crop screen's result is forwarded
                // back.
                startCrop(activity, imgUri);
                return;
            }

            // Decoding, watermarking and saving run on a ThreadUtils single-thread executor, and
            // the list returned by doInBackground is passed to onSuccess and on to the callback.
            ThreadUtils.executeBySingle(new ThreadUtils.SimpleTask<List<String>>() {
                @Override
                public List<String> doInBackground() {
                    Bitmap bitmap = null;
                    // imageFile is a field that keeps its last value; when it is null, the bitmap
                    // the camera put in the "data" extra is used instead.
                    if (imageFile != null) {
                        bitmap = ImageUtil.getBitmap(imageFile.getAbsolutePath());
                    } else {
                        bitmap = (Bitmap) data.getParcelableExtra("data");
                    }

                    // addWatermark3 falls back to fragment.getActivity(), so this path works for
                    // either target.
                    if (isWatermark) {
                        bitmap = addWatermark3(bitmap);
                    }

                    // With an activity target the image goes through FileManager.saveBitmapNode
                    // and is added to the gallery; with a fragment target ImageUtils.save2Album
                    // writes it as PNG.
                    if (activity != null) {
                        String path = FileManager.saveBitmapNode(activity, bitmap);

                        File file = new File(path);
                        MediaStoreCompat.insertImageToGallery(activity, file);
                        return CollectionUtils.newArrayList(path);
                    } else {
                        File file = ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.PNG);
                        return CollectionUtils.newArrayList(file.getAbsolutePath());
                    }
                }

                @Override
                public void onSuccess(List<String> result) {
                    callback.onCompleted(result);
                }
            });

        } else if (requestCode == SCAN_REQUEST_CODE && resultCode==Activity.RESULT_OK) {
            // Picker results, images or video, are only converted to paths; no crop or watermark
            // is applied here, whatever the flags say.
            ThreadUtils.executeBySingle(new ThreadUtils.SimpleTask<List<String>>() {
                @Override
                public List<String> doInBackground() {
                    return Matisse.obtainPathResult(data);
                }

                @Override
                public void onSuccess(List<String> result) {
                    callback.onCompleted(result);
                }
            });
        } else if (requestCode == SCAN_REQUEST_CODE && resultCode==0) {
            callback.onCancel();
        } else {
            // Every remaining case, including an unknown request code or a non-OK camera or crop
            // result, ends in onCancel.
            callback.onCancel();
        }
    }

    /**
     * Opens the crop screen for the activity with its output set to a JPEG named by
     * System.currentTimeMillis() in the activity's cache dir; the result comes back through
     * onActivityResult.
     */
    private void startCrop(Activity activity, Uri uri) {

        String destinationFileName = System.currentTimeMillis() + ".jpg";

        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(activity.getCacheDir(), destinationFileName)));
        // A 1:1 ratio with free-style cropping disabled keeps the crop square, and the hidden
        // bottom controls leave no ratio choices.
        uCrop = uCrop.withAspectRatio(1, 1);
        UCrop.Options options = new UCrop.Options();

        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setFreeStyleCropEnabled(false);
        options.setHideBottomControls(true);

        uCrop.withOptions(options);

        uCrop.start(activity);

    }

    /**
     * Needs with(...) first: with neither activity nor fragment set, matisse stays null.
     */
    public void startPhotograph(int selectCount) {

        Matisse matisse = null;
        if (activity != null) {
            matisse = Matisse.from(activity);
        }
        // If both fields were set the fragment would win, but with(...) always clears the other
        // one.
        if (fragment != null) {
            matisse = Matisse.from(fragment);
        }

        //是否添加相机，如果需要加水印，则必须使用相机
        boolean showCamera = !isWatermark;

        // A single pick uses a plain picker without the original-image option; larger counts turn
        // on numbered selection and originals. Both forms launch with SCAN_REQUEST_CODE.
        if (selectCount == 1) {
            // The capture authority is the top activity's package name plus ".provider", the same
            // suffix the camera and crop code use with the target's package name.
            matisse.choose(MimeType.ofImage1(), false)
                    .capture(showCamera)                              //使用相机
                    .spanCount(4)                               //单行图片数量
                    .maxSelectable(selectCount)

                    .originalEnable(false)                      //原图

                    .captureStrategy(new CaptureStrategy(true, ActivityUtils.getTopActivity().getPackageName() + ".provider", "seedling"))//存储到哪里
                    .thumbnailScale(0.85f)
                    .imageEngine(new GlideEngine())
                    .showSingleMediaType(true)
                    .forResult(SCAN_REQUEST_CODE);
        } else {
            matisse.choose(MimeType.ofImage1(), false)
                    .capture(showCamera)
                    .spanCount(4)                               //单行图片数量
                    .countable(true)
                    .originalEnable(true)

                    .maxSelectable(selectCount)

                    .captureStrategy(new CaptureStrategy(true, ActivityUtils.getTopActivity().getPackageName() + ".provider", "seedling"))//存储到哪里
                    .thumbnailScale(0.85f)
                    .imageEngine(new GlideEngine())
                    .showSingleMediaType(true)
                    .forResult(SCAN_REQUEST_CODE);
        }

    }


    /**
     * Picks videos the same way as the single-image picker but does not call capture(...). As with
     * startPhotograph, with(...) must be called first, and results return through the
     * SCAN_REQUEST_CODE branch as paths.
     */
    public void startVideo(int selectCount) {

        Matisse matisse = null;
        if (activity != null) {
            matisse = Matisse.from(activity);
        }
        if (fragment != null) {
            matisse = Matisse.from(fragment);
        }

        matisse.choose(MimeType.ofVideo(), false)

                .spanCount(4)                               //单行图片数量

                .maxSelectable(selectCount)

                .originalEnable(false)                      //原图

                .captureStrategy(new CaptureStrategy(true, ActivityUtils.getTopActivity().getPackageName() + ".provider", "seedling"))//存储到哪里
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .showSingleMediaType(true)
                .forResult(SCAN_REQUEST_CODE);
    }

    @Override
    public void startPhotograph() {
        // The no-argument form always allows a single pick.
        startPhotograph(1);
    }

    /**
     * Shared by startPhotoCamera and onActivityResult: the camera writes into imageFile through
     * imgUri, and the result branches read, crop or delete it. Both keep their values until
     * startPhotoCamera replaces them.
     */
    File imageFile = null;
    Uri imgUri = null;

    //开启摄像机
    @Override
    public void startPhotoCamera() {

        // Only the activity branch attaches an output file, so a fragment target's photo is read
        // from the "data" extra unless imageFile still holds an earlier file.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // If the file or Uri cannot be made, the error is printed and the camera still
                // starts without EXTRA_OUTPUT.
                try {
                    imageFile = FileManager.createFileIfNeed(activity);

                    imgUri = FileProvider.getUriForFile(
                            activity,
                            activity.getPackageName() + ".provider", imageFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                try {
                    imageFile = FileManager.createFileIfNeed(activity);
                    imgUri = Uri.fromFile(imageFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG);
            activity.startActivityForResult(intent, PHONO_REQUEST_CODE);
        }
        // with(...) keeps one target, so only one of the two branches starts the camera.
        if (fragment != null) {
            fragment.startActivityForResult(intent, PHONO_REQUEST_CODE);
        }
    }

    /**
     * Draws three white text lines centred at the bottom: the getStringTodayHHMM string, the
     * getStringTodayYYHHMM string, then address. The numbers are passed straight to
     * ImageUtil.drawTextToButoomCenter, and the colours are read through activity.
     */
    private Bitmap addWatermark(Bitmap bitmap) {

        bitmap = ImageUtil.drawTextToButoomCenter(bitmap,
                TimeUtils.INSTANCE.getStringTodayHHMM(),
                30,
                ContextCompat.getColor(activity, R.color.white),
                65);
        bitmap = ImageUtil.drawTextToButoomCenter(bitmap,
                TimeUtils.INSTANCE.getStringTodayYYHHMM(),
                15,
                ContextCompat.getColor(activity, R.color.white),
                42);
        bitmap = ImageUtil.drawTextToButoomCenter(bitmap,
                address,
                15,
                ContextCompat.getColor(activity, R.color.white),
                20);
        return bitmap;
    }

    /**
     * Draws the same three lines as addWatermark with every numeric argument six times larger, for
     * example 30 becomes 180 and 65 becomes 390.
     */
    private Bitmap addWatermark2(Bitmap bitmap) {
        bitmap = ImageUtil.drawTextToButoomCenter(bitmap,
                TimeUtils.INSTANCE.getStringTodayHHMM(),
                180,
                ContextCompat.getColor(activity, R.color.white),
                390);
        bitmap = ImageUtil.drawTextToButoomCenter(bitmap,
                TimeUtils.INSTANCE.getStringTodayYYHHMM(),
                90,
                ContextCompat.getColor(activity, R.color.white),
                252);
        bitmap = ImageUtil.drawTextToButoomCenter(bitmap,
                address,
                90,
                ContextCompat.getColor(activity, R.color.white),
                120);
        return bitmap;
    }

    /**
     * Stamps photo_logo at the top left, then the two time strings and address at the bottom left.
     * It uses fragment.getActivity() when no activity is set.
     */
    private Bitmap addWatermark3(Bitmap bitmap) {
        Activity activity = this.activity != null ? this.activity : fragment.getActivity();
        bitmap = ImageUtil.createWaterMaskLeftTop(activity, bitmap,
                BitmapFactory.decodeResource(activity.getResources(), R.mipmap.photo_logo),
                8,
                6);
        bitmap = ImageUtil.drawTextToLeftBottom(activity, bitmap,
                TimeUtils.INSTANCE.getStringTodayHHMM(),
                40,
                ContextCompat.getColor(activity, R.color.white),
                18,
                42);
        bitmap = ImageUtil.drawTextToLeftBottom(activity, bitmap,
                TimeUtils.INSTANCE.getStringTodayYYHHMM(),
                15,
                ContextCompat.getColor(activity, R.color.white),
                130,
                42);
        bitmap = ImageUtil.drawTextToLeftBottom(activity, bitmap,
                address,
                15,
                ContextCompat.getColor(activity, R.color.white),
                18,
                20);
        return bitmap;
    }

    /**
     * Called only from the crop branch with an activity target. It paints visit_bg centred and
     * photo_logo_big at the top left, then the two time strings and address at the bottom left
     * with larger values than addWatermark3.
     */
    private Bitmap addWatermark4(Bitmap bitmap) {
        bitmap = ImageUtil.createWaterMaskCenter(bitmap,
                BitmapFactory.decodeResource(activity.getResources(), R.mipmap.visit_bg));
        bitmap = ImageUtil.createWaterMaskLeftTop(activity, bitmap,
                BitmapFactory.decodeResource(activity.getResources(), R.mipmap.photo_logo_big),
                40,
                30);
        bitmap = ImageUtil.drawTextToLeftBottom(activity, bitmap,
                TimeUtils.INSTANCE.getStringTodayHHMM(),
                210,
                ContextCompat.getColor(activity, R.color.white),
                36,
                210);
        bitmap = ImageUtil.drawTextToLeftBottom(activity, bitmap,
                TimeUtils.INSTANCE.getStringTodayYYHHMM(),
                90,
                ContextCompat.getColor(activity, R.color.white),
                600,
                210);
        bitmap = ImageUtil.drawTextToLeftBottom(activity, bitmap,
                address,
                90,
                ContextCompat.getColor(activity, R.color.white),
                36,
                80);
        return bitmap;
    }

}
