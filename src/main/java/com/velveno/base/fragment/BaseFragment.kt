/*
 * Gives fragments a shared base: the view is inflated from the subclass's layout id, then ARouter
 * injects fields and both initView hooks run. It also offers the value stored under "token", one
 * reusable loading dialog and a short toast helper.
 */
package com.velveno.base.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.velveno.base.utils.SpUtils
import com.velveno.base.widget.dialog.SweetAlertDialog

abstract class BaseFragment : Fragment() {

    /**
     * Delegated to SpUtils with key "token" and an empty default, so every read and write goes
     * through that store.
     */
    var variable: String by SpUtils("token", "")
    @JvmName("variableValue") fun getVariable() = variable
    @JvmName("variableValue") fun setVariable(value: String) { variable = value }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(getLayoutId(), container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ARouter.getInstance().inject(this)
        // The abstract no-argument hook runs first, then the optional one with the saved state.
        initView()
        initView(savedInstanceState)
    }

    /**
     * 初始化View
     * @param savedInstanceState Bundle?
     */
    open fun initView(savedInstanceState: Bundle?) {

    }

    abstract fun getLayoutId(): Int

    /**
     * 初始化布局,实例化view控件
     */
    abstract fun initView()


    var sweetAlertDialog: SweetAlertDialog? = null

    /**
     * 显示加载条
     */
    fun showLeading() {
        showLeading(requireActivity())
    }

    fun showLeading(activity: Activity) {
        // The dialog is built once, with the first activity passed in, and later calls reuse it.
        if (sweetAlertDialog == null) sweetAlertDialog = SweetAlertDialog(activity)
        sweetAlertDialog?.show()
    }

    /**
     * 隐藏加载条
     */
    fun hideLeading() {
        sweetAlertDialog?.dismiss()
    }

    /**
     * 打印toast
     * @param txt String
     */
    fun toast(txt: String) = ToastUtils.showShort(txt)
}
