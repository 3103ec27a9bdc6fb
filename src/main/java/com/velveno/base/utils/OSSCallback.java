/*
 * Callback receiving a PicArr on success and an object key on progress.
 */
package com.velveno.base.utils;

import com.velveno.date.vo.PicArr;

public interface OSSCallback {
     void onSuccess(PicArr picArr);
     void onProgress(String objectKey);
}
