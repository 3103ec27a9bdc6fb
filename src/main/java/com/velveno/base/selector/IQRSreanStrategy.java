/*
 * Package-private base with abstract camera, picker and result-handling hooks, which
 * QRPhotoManager implements.
 */
package com.velveno.base.selector;

import android.content.Intent;

abstract class IQRSreanStrategy {


    //开启摄像头
    abstract void startPhotoCamera();
    //开启相册
    abstract void startPhotograph();

    //处理回调
    abstract void onActivityResult(int requestCode, int resultCode, Intent data);


}
