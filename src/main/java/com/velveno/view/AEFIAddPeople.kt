/*
 * Form view for one AefiRecipientBean: name, sex, birth date, area, address, contact person,
 * relationship and phone. setData fills the widgets from an existing bean and keeps that bean.
 * getData validates the inputs and writes them back into the same instance, or into a new one tied
 * to the given id. Picker and dialog callbacks store their choices in fields (sex code, area ids
 * and names, chosen DictBean), and getData reads those fields later.
 */
package com.velveno.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.velveno.aefi.R
import com.velveno.base.bean.AefiInfoBean
import com.velveno.base.bean.DictBean
import com.velveno.base.bean.Entity
import com.velveno.base.bean.ProvinceCityCountyBean
import com.velveno.base.dialog.ButtomDialog
import com.velveno.base.net.ResponseHandler
import com.velveno.base.request.getAefiDect
import com.velveno.base.task.AddressPickTask
import com.velveno.base.utils.ActivityUtils
import com.velveno.base.utils.PickerUtils
import com.velveno.base.utils.TimeUtils
import com.velveno.base.utils.Utils
import com.velveno.base.widget.toast.T
import kotlinx.android.synthetic.main.activity_side_effects_add_people.view.*

class AEFIAddPeople @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {
    // Holds "0" or "1" once chosen. While it is null, getData leaves bean.sex as it is.
    var isSex: String? = null
    // Ids come from the picked areas' areaId. The names are passed back to AddressPickTask as its
    // starting selection.
    var provinceId: String? = null
    var provinceString: String = ""
    var cityId: String? = null
    var cityString: String = ""
    var countyId: String? = null
    var countyString: String = ""
    // The relationship the user picked. It is preselected in the dialog, and its dictValue becomes
    // bean.relationship.
    var dictBean: DictBean? = null
    // The record being edited. setData sets it, or getData creates it, and getData mutates and
    // returns this same object.
    var bean: AefiInfoBean.AefiRecipientBean? = null

    init {
        // Inflates into this view, so the synthetic widget references below resolve against it.
        inflate(context, R.layout.activity_side_effects_add_people, this)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // initView runs after every layout pass. Each setter replaces the previous listener, so
        // listeners are not stacked.
        initView()
    }

    /**设置各控件的监听
     *
     */
    fun initView() {
        rg_sex.setOnCheckedChangeListener { group, checkedId ->
            Utils.hideKeyboard(ActivityUtils.getTopActivity())
            // Checking et_info_sex_na stores "0" and hides ll_gravida. Checking et_info_sex_nv
            // stores "1" and shows it.
            when (checkedId) {
                R.id.et_info_sex_na -> {
                    isSex = "0"
                    ll_gravida.visibility = View.GONE
                }
                R.id.et_info_sex_nv -> {
                    isSex = "1"
                    ll_gravida.visibility = View.VISIBLE
                }
            }
        }
        ll_info_daty.setOnClickListener {
            Utils.hideKeyboard(ActivityUtils.getTopActivity())
            //打开年月日选择器
            PickerUtils.openNYRPicker(
                ActivityUtils.getTopActivity(),
                et_info_daty,
                "1920-1-1",
                TimeUtils.getTodayDayStr()
            )
        }
        tv_info_sex_area.setOnClickListener {
            Utils.hideKeyboard(ActivityUtils.getTopActivity())
            val task =
                AddressPickTask(ActivityUtils.getTopActivity())
            // Keeps the province and county levels visible alongside the city level.
            task.setHideProvince(false)
            task.setHideCounty(false)
            task.setCallback(object : AddressPickTask.Callback {
                override fun onAddressPicked(
                    province: ProvinceCityCountyBean?,
                    city: ProvinceCityCountyBean?,
                    county: ProvinceCityCountyBean?
                ) {
                    provinceId = "${province?.areaId}"
                    cityId = "${city?.areaId}"
                    countyId = "${county?.areaId}"
                    // The !! operators throw if any level comes back null, so all three levels
                    // must be picked.
                    provinceString = province?.name!!
                    cityString = city?.name!!
                    countyString = county?.name!!
                    tv_info_sex_area.setText("${province?.name}-${city?.name}-${county?.name}")
                }

                override fun onAddressInitFailed() {
                    T.showShort("数据初始化失败")
                }

            })
            task.execute(provinceString, cityString, countyString)
        }
        ll_jz_guanxi.setOnClickListener {
            // The relationship dictionary is fetched on every tap. The dialog opens only when the
            // response reports success; otherwise the error message is shown.
            getAefiDect("/tgsAPI/dict/data/type/aefi_inoculation_relationship", object :
                ResponseHandler<Entity<ArrayList<DictBean>>>() {
                override fun onErrorData(msg: String) {
                    T.showShort(msg)
                }

                override fun onSuccessData(t: Entity<ArrayList<DictBean>>) {
                    if (t.isSucessce()) {
                        showJzrgxDialog(t.data)
                    } else {
                        T.showShort(t.msg)
                    }
                }

            }).exeute()
        }
    }

    /**
     * 选择接种者关系
     *
     * @param data 数据
     * @note 选择接种者关系
     */
    fun showJzrgxDialog(data: ArrayList<DictBean>) {
        // With an empty list no dialog opens, only a toast.
        if (data.isEmpty()) {
            T.showShort("暂无受种者关系数据")
            return
        }
        val dialog = ButtomDialog<DictBean>(context)
        // Choosing an item dismisses the dialog, stores the choice and shows its dictLabel.
        dialog.setData("选择受种者关系", data, dictBean, object :
            ButtomDialog.OnDialogSelectOnClickLister<DictBean> {
            override fun onClicker(bean: DictBean) {
                dialog.dismiss()
                dictBean = bean
                tv_lin_people.text = bean.dictLabel
            }

        }).show()
    }

    fun setData(beans: AefiInfoBean.AefiRecipientBean?) {
        // A null argument is ignored. Keeping the bean lets getData update the same record.
        if (beans != null) {
            bean = beans
            et_br_name.setText(beans.name)
            et_br_address.setText(beans.address)
            et_lin_people.setText(beans.linkman)
            et_jzl_lin_way.setText(beans.phone)
            val sex = beans.sex
            if (sex != null) {
                this.isSex = sex
                // A sex value other than "0" or "1" is still stored, but neither button gets
                // checked.
                if (sex == "0") {
                    et_info_sex_na.isChecked = true
                    et_info_sex_nv.isChecked = false
                } else if (sex == "1") {
                    et_info_sex_na.isChecked = false
                    et_info_sex_nv.isChecked = true
                }
            }
            val birthday = beans.birthday
            if (birthday != null) {
                // Strips the time part. For example, "1990-05-01 00:00:00" becomes "1990-05-01 "
                // with a trailing space, which getData trims away.
                if (birthday.indexOf("00:00:00") != -1) {
                    val s = birthday.replace("00:00:00", "")
                    et_info_daty.setText(s)
                } else {
                    et_info_daty.setText(beans.birthday)
                }
            }
            // Copied even when null, whereas getData skips null ids.
            this.provinceId = beans.provinceId
            this.cityId = beans.cityId
            this.countyId = beans.countyId
            val area = beans.area
            tv_info_sex_area.text = area
            tv_lin_people.text = beans.relationshipName
        }
    }

    // Fails with a user-facing message when the name or contact is over 10 characters or the
    // address is over 50. Empty values pass, and the phone is not checked.
    @Throws(Exception::class)
    fun getData(id: Int): AefiInfoBean.AefiRecipientBean {
        val name_br = et_br_name.text.toString().trim()
        if (!TextUtils.isEmpty(name_br) && name_br.length > 10) {
            throw Exception("受种者姓名不能超过10个字符")
        }
        val address_br = et_br_address.text.toString().trim()
        if (!TextUtils.isEmpty(address_br) && address_br.length > 50) {
            throw Exception("受种者地址不能超过50个字符")
        }
        val lin_people = et_lin_people.text.toString().trim()
        if (!TextUtils.isEmpty(lin_people) && lin_people.length > 10) {
            throw Exception("联系人姓名不能超过10个字符")
        }
        val lin_way = et_jzl_lin_way.text.toString().trim()
        // The id is used only when no bean was loaded through setData.
        if (bean == null) {
            bean = AefiInfoBean.AefiRecipientBean()
            bean!!.aefiId = id
        }
        bean!!.name = name_br
        // Null fields are skipped, so values loaded by setData survive.
        if (isSex != null) {
            bean!!.sex = isSex
        }
        val sex_daty = et_info_daty.text.toString().trim()
        if (!TextUtils.isEmpty(sex_daty)) {
            // Restores the time part, for example "1990-05-01" becomes "1990-05-01 00:00:00".
            val s = "$sex_daty 00:00:00"
            bean!!.birthday = s
        }
        if (provinceId != null) {
            bean!!.provinceId = provinceId
        }
        if (cityId != null) {
            bean!!.cityId = cityId
        }
        if (countyId != null) {
            bean!!.countyId = countyId
        }
        // The area is taken from the label text, which is "province-city-county" after a pick.
        val sex_area = tv_info_sex_area.text.toString()
        if (!TextUtils.isEmpty(sex_area)) {
            bean!!.area = sex_area
        }
        bean!!.address = address_br
        bean!!.linkman = lin_people
        if (dictBean != null) {
            bean!!.relationship = "${dictBean!!.dictValue}"
        }
        bean!!.phone = lin_way
        return bean!!
    }

}
