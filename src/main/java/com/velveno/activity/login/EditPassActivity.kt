/*
 * Lets a user change their password. Three fields are checked locally, then the old and new
 * passwords go out in one POST, and the screen closes on success. initView wires every listener at
 * once. The save handler validates in a fixed order and stops at the first failure with a toast.
 * Each field also gets an underline that follows focus, a clear icon that follows emptiness, and a
 * show/hide toggle whose state lives in one boolean per field.
 */
package com.velveno.activity.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.drake.net.utils.scopeDialog
import com.velveno.R
import com.velveno.base.activity.BaseActivity
import com.velveno.base.expand.afterTextChanged
import com.velveno.base.utils.GsonUtils
import com.velveno.bean.vo.EditPassVo
import com.velveno.date.ResultMessage
import com.velveno.date.ResultUserInfoData
import com.velveno.home.net.BodyPutRequest

import java.util.concurrent.CancellationException
import java.util.regex.Matcher
import java.util.regex.Pattern

import kotlin.reflect.typeOf

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive

class EditPassActivity : BaseActivity() {

    /**
     * Reveal flags, one per field: old, new and confirmation. Each starts false. A tap while false
     * switches its field to plain text, a tap while true masks it again, and the flag flips after
     * every tap.
     */
    private var isPass1 = false
    private var isPass2 = false
    private var isPass3 = false

    private var userInfo2: ResultUserInfoData? = null

    companion object {
        /**
         * Opens the screen with an Intent that carries no extras, so the activity takes nothing
         * from the caller.
         */
        fun startActivity(appCompatActivity: Activity) {
            appCompatActivity.startActivity(Intent(appCompatActivity, EditPassActivity::class.java))
        }
    }

    /**
     * Registers every click, focus and text listener. No request is made until the save button is
     * tapped.
     */
    override fun initView(savedInstanceState: Bundle?) {
        iv_left_back?.setOnClickListener {
            finish()
        }
        tv_title?.text = "修改密码"
        findViewById<TextView>(R.id.tv_save).text = "立即修改"
        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            // Values are trimmed before any check, so input made only of spaces counts as empty,
            // and leading or trailing spaces are never sent.
            val oldPass = findViewById<EditText>(R.id.et_old_pass).text.toString().trim()
            if (TextUtils.isEmpty(oldPass)) {
                toast("请输入旧密码")
                return@setOnClickListener
            }

            val password = findViewById<EditText>(R.id.et_password).text.toString().trim()
            if (TextUtils.isEmpty(password)) {
                toast("请输入新密码")
                return@setOnClickListener
            }
            val newpassword = findViewById<EditText>(R.id.et_confrim_password).text.toString().trim()
            if (TextUtils.isEmpty(newpassword)) {
                toast("请再次输入密码")
                return@setOnClickListener
            }

            // Compared only after all three fields are known to be non-empty, so a mismatch
            // message never hides a missing-field message.
            if (newpassword != password) {
                toast("两次密码不一致")
                return@setOnClickListener
            }


            // The pattern allows 8 to 18 letters, digits or underscores. Its two lookaheads reject
            // a value made only of digits or only of letters. "abc12345" passes; "12345678" and
            // "abcdefgh" fail; a 19-character mix fails on length. Only the new password is
            // checked here, and the old one is sent as typed, trimmed.
            val p: Pattern = Pattern.compile("^(?![0-9]+\$)(?![a-zA-Z]+\$)[0-9A-Za-z_]{8,18}\$")
            val m: Matcher = p.matcher(password)
            if (!m.matches()) {
                toast("请输入密码8-18位字母及数字组合")
                return@setOnClickListener
            }

            userInfo2 = GsonUtils.fromJson<ResultUserInfoData>(
                userInfo,
                ResultUserInfoData::class.java
            )

            // scopeDialog runs this block with a loading dialog. The toast and finish below run
            // only after await returns the parsed result.
            scopeDialog {
                val path = "/tgsAPI/user/profile/updatePwd"
                // Applied to the request after path and method are set. It adds the Authorization
                // header from variable and a JSON body of EditPassVo built from the new and old
                // password, in that argument order.
                val body: BodyPutRequest.() -> Unit = {
                    addHeader("Authorization", variable)
                    json(GsonUtils.toJson(EditPassVo(password, oldPass)))
                }

                // build and execute the request by hand on the IO dispatcher
                val result = async(Dispatchers.IO + SupervisorJob()) {
                    // If the coroutine was already cancelled when it starts, it stops here and no
                    // call reaches the server.
                    if (!isActive) {
                        throw CancellationException()
                    }
                    val request = BodyPutRequest()
                    request.setPath(path)
                    request.method = Method.POST
                    // The group comes from the coroutine's CoroutineExceptionHandler, and the tag
                    // is cleared.
                    request.setGroup(coroutineContext[CoroutineExceptionHandler])
                    request.setTag(null)
                    request.body()
                    // Runs after body(), so a configured global interceptor sees the header and
                    // JSON. When none is configured, the null-safe call skips it.
                    NetConfig.requestInterceptor?.interceptor(request)
                    // The expected result type is attached to the OkHttp builder before
                    // buildRequest, so the built request carries it.
                    request.okHttpRequest.setKType(typeOf<ResultMessage>())
                    // execute() blocks this IO thread until the server answers. A failure thrown
                    // here is outside the try below and propagates out of await unchanged.
                    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
                    try {
                        // The configured converter turns the response into ResultMessage. A
                        // NetException from it is rethrown as is. Any other failure, such as a
                        // parse error, is wrapped in ConvertException together with the response.
                        request.converter.onConvert<ResultMessage>(
                            object : TypeToken<ResultMessage>() {}.type,
                            response
                        ) as ResultMessage
                    } catch (e: NetException) {
                        throw e
                    } catch (e: Throwable) {
                        throw ConvertException(response, cause = e)
                    }
                }.await()
                // On success the user is told and the screen closes. Otherwise the server's msg is
                // shown, and the form keeps its input for another try.
                if (result.success) {
                    toast("修改成功")
                    finish()
                } else {
                    toast(result.msg)
                }
            }
        }


        // Focus drives the underline colour: colorAccent while the field has focus, edit_bg_line
        // after it loses it. The old-password field owns tv_mobile_line. The next two listeners
        // repeat this for tv_pass_line and tv_confirm_line.
        findViewById<EditText>(R.id.et_old_pass).onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    findViewById<TextView>(R.id.tv_mobile_line)
                        .setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent))
                } else {
                    findViewById<TextView>(R.id.tv_mobile_line)
                        .setBackgroundColor(ContextCompat.getColor(this, R.color.edit_bg_line))
                }
            }

        findViewById<EditText>(R.id.et_password).onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    findViewById<TextView>(R.id.tv_pass_line)
                        .setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent))
                } else {
                    findViewById<TextView>(R.id.tv_pass_line)
                        .setBackgroundColor(ContextCompat.getColor(this, R.color.edit_bg_line))
                }
            }

        findViewById<EditText>(R.id.et_confrim_password).onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    findViewById<TextView>(R.id.tv_confirm_line)
                        .setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent))
                } else {
                    findViewById<TextView>(R.id.tv_confirm_line)
                        .setBackgroundColor(ContextCompat.getColor(this, R.color.edit_bg_line))
                }
            }


        // The clear icon shows only while the field holds text. Tapping it empties the field,
        // which fires this listener again and hides the icon.
        findViewById<EditText>(R.id.et_old_pass).afterTextChanged {
            if (TextUtils.isEmpty(it)) {
                findViewById<ImageView>(R.id.iv_old_clear).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.iv_old_clear).visibility = View.VISIBLE
            }
        }
        findViewById<ImageView>(R.id.iv_old_clear).setOnClickListener {
            findViewById<EditText>(R.id.et_old_pass).text.clear()
        }

        // Old-password toggle. Changing the transformation method can move the cursor, so it is
        // set at the length of the trimmed text. For "ab  " the cursor lands at index 2. When the
        // trimmed text is empty, the selection is left alone. The flag flips last, so the branch
        // reads the state from before this tap.
        findViewById<ImageView>(R.id.iv_show_old).setOnClickListener {
            if (isPass1) {
                findViewById<EditText>(R.id.et_old_pass).transformationMethod =
                    PasswordTransformationMethod.getInstance()
                findViewById<ImageView>(R.id.iv_show_old).setBackgroundResource(R.mipmap.icon_xianshi_b)
            } else {
                findViewById<EditText>(R.id.et_old_pass).transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
                findViewById<ImageView>(R.id.iv_show_old).setBackgroundResource(R.mipmap.icon_xianshi)
            }
            val etText =
                findViewById<EditText>(R.id.et_old_pass).text.toString()
            var trimString = etText.trim()
            if (!TextUtils.isEmpty(trimString)) {
                findViewById<EditText>(R.id.et_old_pass).setSelection(trimString.length)
            }
            isPass1 = !isPass1
        }


        // Same clear-icon logic for the new-password field, using iv_new_clear.
        findViewById<EditText>(R.id.et_password).afterTextChanged {
            if (TextUtils.isEmpty(it)) {
                findViewById<ImageView>(R.id.iv_new_clear).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.iv_new_clear).visibility = View.VISIBLE
            }
        }
        findViewById<ImageView>(R.id.iv_new_clear).setOnClickListener {
            findViewById<EditText>(R.id.et_password).text.clear()
        }

        // Same toggle as the old-password field, driven by isPass2 and the iv_show_pass icon.
        findViewById<ImageView>(R.id.iv_show_pass).setOnClickListener {
            if (isPass2) {
                findViewById<EditText>(R.id.et_password).transformationMethod =
                    PasswordTransformationMethod.getInstance()
                findViewById<ImageView>(R.id.iv_show_pass).setBackgroundResource(R.mipmap.icon_xianshi_b)
            } else {
                findViewById<EditText>(R.id.et_password).transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
                findViewById<ImageView>(R.id.iv_show_pass).setBackgroundResource(R.mipmap.icon_xianshi)
            }
            val etText =
                findViewById<EditText>(R.id.et_password).text.toString()
            var trimString = etText.trim()
            if (!TextUtils.isEmpty(trimString)) {
                findViewById<EditText>(R.id.et_password).setSelection(trimString.length)
            }
            isPass2 = !isPass2
        }


        // Clear-icon logic for the confirmation field, using iv_pass_a_clear.
        findViewById<EditText>(R.id.et_confrim_password).afterTextChanged {
            if (TextUtils.isEmpty(it)) {
                findViewById<ImageView>(R.id.iv_pass_a_clear).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.iv_pass_a_clear).visibility = View.VISIBLE
            }
        }
        findViewById<ImageView>(R.id.iv_pass_a_clear).setOnClickListener {
            findViewById<EditText>(R.id.et_confrim_password).text.clear()
        }

        // Confirmation toggle, driven by isPass3. Each toggle touches only its own field, icon and
        // flag, so the three never affect each other.
        findViewById<ImageView>(R.id.iv_show_a_pass).setOnClickListener {
            if (isPass3) {
                findViewById<EditText>(R.id.et_confrim_password).transformationMethod =
                    PasswordTransformationMethod.getInstance()
                findViewById<ImageView>(R.id.iv_show_a_pass).setBackgroundResource(R.mipmap.icon_xianshi_b)
            } else {
                findViewById<EditText>(R.id.et_confrim_password).transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
                findViewById<ImageView>(R.id.iv_show_a_pass).setBackgroundResource(R.mipmap.icon_xianshi)
            }
            val etText =
                findViewById<EditText>(R.id.et_confrim_password).text.toString()
            var trimString = etText.trim()
            if (!TextUtils.isEmpty(trimString)) {
                findViewById<EditText>(R.id.et_confrim_password).setSelection(trimString.length)
            }
            isPass3 = !isPass3
        }

    }

    /**
     * Supplies the layout resource that holds every view initView looks up by id.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_edit_pass
    }

}
