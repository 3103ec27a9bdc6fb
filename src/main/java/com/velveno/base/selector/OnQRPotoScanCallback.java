/*
 * Listener that QRPhotoManager notifies: leading() when a result arrives, then onCompleted or
 * onCancel.
 */
package com.velveno.base.selector;

public interface OnQRPotoScanCallback<T> {
    void leading();
    void onCompleted(T t);

    void onCancel();

    void onError(Throwable e);
}
