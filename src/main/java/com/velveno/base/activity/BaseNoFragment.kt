/*
 * Base fragment with no title bar. It inflates its layout through data binding, and once the host
 * activity is created it runs initView and initData, then onLazyLoad only the first time. It also
 * offers a shared loading dialog and a toast helper.
 */
package com.velveno.base.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.velveno.base.widget.dialog.SweetAlertDialog
import com.velveno.base.widget.toast.T

/**
 * des:无头布局的基类fragment
 */

abstract class BaseNoFragment<DB : ViewDataBinding> : Fragment() {
    /**
     * Set in onCreateView and unbound in onDestroy.
     */
    var dataBinding: DB? = null
    var sweetAlertDialog: SweetAlertDialog? = null

    @get:LayoutRes
    abstract var getLayoutId: Int

    abstract fun initView()
    abstract fun initData()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {


        // attachToParent is false because the fragment manager adds the returned root view itself.
        dataBinding = initDataBinding(inflater, getLayoutId, container)

        return dataBinding!!.root
    }



    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initData()
        // isFirst lives as long as the fragment instance. When the view is recreated, initView and
        // initData run again but onLazyLoad does not.
        if (isFirst) {
            onLazyLoad()
            isFirst = false
        }
    }


    protected open fun initDataBinding(
        inflater: LayoutInflater?,
        layoutId: Int,
        container: ViewGroup?
    ): DB {
        // Open so subclasses can change how the binding is created.
        return DataBindingUtil.inflate(inflater!!, layoutId, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()

        dataBinding?.unbind()
    }








    fun showLeading() {
        if (sweetAlertDialog == null) sweetAlertDialog = SweetAlertDialog(activity)
        if (sweetAlertDialog != null) sweetAlertDialog!!.show()
    }

    fun hideLeading() {
        if (sweetAlertDialog != null) {
            sweetAlertDialog!!.dismissWithAnimation()
        }
    }

    /**
     * Hides any loading dialog first, so a result message is not covered.
     */
    fun toast(txt: String) {
        hideLeading()
        T.showShort(txt)
    }

    open fun onLazyLoad() {}
    var isFirst = true;
}
