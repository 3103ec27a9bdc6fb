/*
 * Edits the signed-in user's avatar, email and position through a presenter that reports back by
 * calling imageListResult, editResult or error. A picked photo is uploaded at once and its
 * returned address is held in avatar; saving sends that address (or null) with the trimmed texts.
 * On success the cached user JSON is rewritten with the new values, so this screen and any reader
 * of the cache see them. onResume reparses the cache each time while keeping what the user has
 * typed.
 */
package com.velveno.activity.me

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.velveno.R
import com.velveno.base.activity.BaseActivity
import com.velveno.base.selector.OnQRPotoScanCallback
import com.velveno.base.selector.QRPhotoManager
import com.velveno.base.utils.GsonUtils
import com.velveno.base.utils.LiveDataBus
import com.velveno.base.widget.toast.T
import com.velveno.date.ResultUserInfoData
import com.velveno.date.vo.PicArr
import com.velveno.presenter.impl.EditUserPresenterImpl
import com.velveno.view.EditUserView
import com.zhihu.matisse.engine.impl.GlideEngine
import kotlinx.android.synthetic.main.activity_edit_user.*

/**
 * 编辑个人信息: avatar, email and position, with the phone number changed through EditPhoneActivity.
 * The user comes from the cached "userinfo2021"; a saved change updates that cache and posts
 * "updata_user" so the Me tab reloads.
 */
class EditUserActivity : BaseActivity(), EditUserView {
    // Lazy, so the presenter is built with this activity as its view only on first use.
    private val presenter by lazy { EditUserPresenterImpl(this) }
    // Parsed from the cached JSON in onResume; stays null when the cache is empty, and then
    // neither the fields nor the cache are updated.
    private var userInfo2: ResultUserInfoData? = null
    // The address of a newly uploaded avatar; null while the avatar is unchanged.
    private var avatar: String? = null

    override fun getLayoutId(): Int = R.layout.activity_edit_user

    override fun initView(savedInstanceState: Bundle?) {
        setTitle("个人信息")
        iv_avatar.setOnClickListener {
            // Only the first returned path is uploaded; an empty result does nothing.
            QRPhotoManager.getInstance().with(this).setCallback(object : OnQRPotoScanCallback<ArrayList<String>> {
                override fun onCompleted(result: ArrayList<String>) {
                    if (result.isNotEmpty()) {
                        // The loading indicator stays until imageListResult or error hides it.
                        showLeading()
                        presenter.upLoadImage(result[0])
                    }
                }

                // Cancel and failure in the picker are ignored silently; no loading indicator was
                // shown yet, so nothing needs hiding.
                override fun onCancel() {}
                override fun leading() {}
                override fun onError(errorMsg: Throwable) {}
            }).startPhotograph(1)
        }
        ll_phone.setOnClickListener {
            // Passes the number as cached, which may be null.
            EditPhoneActivity.startActivity(this, userInfo2?.phonenumber)
        }
        tv_save.setOnClickListener {
            // Passes null as avatar when no new photo was uploaded.
            presenter.editUserApi(avatar, et_email.text.toString().trim(), et_position.text.toString().trim())
        }
    }

    override fun onResume() {
        super.onResume()
        // Read again on return, so a phone number changed in EditPhoneActivity shows at once.
        if (!TextUtils.isEmpty(userInfo)) {
            userInfo2 = GsonUtils.fromJson(userInfo, ResultUserInfoData::class.java)
        }
        userInfo2?.let {
            // A freshly uploaded avatar wins over the cached one, so returning from another screen
            // does not show the old picture again.
            GlideEngine.showCirireImage(this, avatar ?: it.avatar, iv_avatar, 40, R.mipmap.defult_header)
            tv_nick_name.text = it.nickName
            tv_phone.text = it.phonenumber
            // Only empty fields are filled from the cache, so text typed before leaving for the
            // phone screen survives the reread.
            if (et_email.text.isEmpty()) et_email.setText(it.email)
            if (et_position.text.isEmpty()) et_position.setText(it.position)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The photo manager gets the camera or gallery result only through this forward, and only
        // then can onCompleted run.
        QRPhotoManager.getInstance().with(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun imageListResult(picarr: PicArr) {
        hideLeading()
        avatar = picarr.picPath
        GlideEngine.showCirireImage(this, avatar, iv_avatar, 40, R.mipmap.defult_header)
    }

    override fun editResult() {
        hideLeading()
        userInfo2?.let {
            // The cached avatar changes only when a new one was uploaded.
            avatar?.let { url -> it.avatar = url }
            it.email = et_email.text.toString().trim()
            it.position = et_position.text.toString().trim()
            // Writing the JSON back is what makes the next onResume and other readers of the cache
            // see the change.
            userInfo = GsonUtils.toJson(it)
        }
        // Posted even when no cached user was there to update.
        LiveDataBus.get().getChannel("updata_user").value = true
        T.showAnimSuccessToast(this, "修改成功")
        finish()
    }

    override fun initData(data: String) {
    }

    // Serves both the upload and the save, so it always hides the loading indicator.
    override fun error(msg: String) {
        hideLeading()
        toast(msg)
    }

    companion object {
        fun StartActivity(activity: Activity) {
            activity.startActivity(Intent(activity, EditUserActivity::class.java))
        }
    }
}
