/*
 * Lets the user create or edit one car record for the customer whose id is set through refreshId,
 * passing the form to AddCustomerCarPresenterImpl. Its view callbacks bring the results back:
 * initData fills the form, saveCarViewData stores the new car id, and error shows a dialog.
 * Whether a save creates or edits depends only on carId, which starts null and is set by a load or
 * a first save. refreshId must run before initView, or no existing car is loaded.
 */
package com.velveno.activity.customer.fragment

import android.text.TextUtils

import com.velveno.R
import com.velveno.base.bean.CustomerCar
import com.velveno.base.bean.CustomerDTO
import com.velveno.base.bean.MessageWrap
import com.velveno.base.fragment.BaseFragment
import com.velveno.base.utils.DialogUtils
import com.velveno.base.utils.Utils
import com.velveno.presenter.impl.AddCustomerCarPresenterImpl
import com.velveno.view.AddCustomerCarView

import kotlinx.android.synthetic.main.fragment_add_customer_car.*

import org.greenrobot.eventbus.EventBus

class AddCustCarFragment : BaseFragment(), AddCustomerCarView {
    /**
     * Customer id; 0 means refreshId has not run, so initView skips loading.
     */
    private var id: Long = 0
    /**
     * Null until a car exists; it picks between the create call and the edit call on save.
     */
    private var carId: Long? = null
    val presenter by lazy {
        AddCustomerCarPresenterImpl(this)
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_add_customer_car
    }

    override fun initView() {
        // Only runs when refreshId came first; the presenter answers through initData or error.
        if (id != 0L) {
            presenter.getCustomerCarData(id)

        }


        tv_save.setOnClickListener {
            if (carId == null) { //创建
                val paihao = et_car_pai_hao.text.toString().trim()
                val leixing = et_car_leixing.text.toString().trim()
                var bz = et_car_bz.text.toString().trim()
                presenter.postCustomerCarData(paihao, leixing, bz, id, carId)
            } else { //编辑
                val paihao = et_car_pai_hao.text.toString().trim()
                val leixing = et_car_leixing.text.toString().trim()
                var bz = et_car_bz.text.toString().trim()
                presenter.EditCustomerCarData(paihao, leixing, bz, id, carId)
            }

        }
    }

    /**
     * Storing ids sends the next save down the edit path; a null ids keeps it on create. The
     * sticky type-4 message is what AddCustPeopleFragment.onGetMessage reloads its list on.
     */
    override fun saveCarViewData(ids: Long?) {
        carId = ids
        hideLeading()
        EventBus.getDefault().postSticky(MessageWrap(4, id, "跳转到家庭信息", 3))
    }

    override fun error(message: String) {
        hideLeading()
        DialogUtils.showError(requireActivity(), message)
    }

    /**
     * Each field is filled and passed to Utils.setEditViewNo only when its value is non-empty, so
     * empty fields are left as they are.
     */
    override fun initData(data: CustomerCar) {
        carId = data.customerCarId


        val bz = data.bz

        if (!TextUtils.isEmpty(bz)) {
            et_car_bz.setText(bz)
            Utils.setEditViewNo(et_car_bz)
        }
        val carNo = data.carNo
        if (!TextUtils.isEmpty(carNo)) {
            et_car_pai_hao.setText(carNo)
            Utils.setEditViewNo(et_car_pai_hao)

        }
        val carInfo = data.carInfo
        if (!TextUtils.isEmpty(carInfo)) {
            et_car_leixing.setText(carInfo)
            Utils.setEditViewNo(et_car_leixing)

        }

        tv_save.text = "保存"


    }

    fun refreshId(data: CustomerDTO) {
        // Throws if customerId is null.
        id = data.customerId!!
    }

}
