/*
 * Shows a form for creating or editing a customer and sends it to AddCustomerInfoPresenterImpl,
 * which answers through refreshData, saveData, error and initData. When refreshData delivers an
 * existing customer, its id goes into id_2 and the DTO is kept in postData. Each non-empty value
 * then fills its field and is either passed to Utils.setEditViewNo or loses its picker click
 * listener. The area, birthday and graduation pickers store their results in fields that the save
 * click reads later. The save click validates the form and joins the extra phone numbers into one
 * comma-separated string. It then calls AddCustomerInfo when id_2 is null and EditCustomerInfo
 * otherwise, and a successful save posts two sticky EventBus messages carrying the customer id.
 */
package com.velveno.activity.customer.fragment

import android.text.TextUtils
import android.view.View

import com.blankj.utilcode.util.KeyboardUtils
import com.velveno.R
import com.velveno.adapter.MobileAdapter
import com.velveno.base.bean.Birthday
import com.velveno.base.bean.CustomerDTO
import com.velveno.base.bean.MessageWrap
import com.velveno.base.bean.ProvinceCityCountyBean
import com.velveno.base.bean.SaveBean
import com.velveno.base.dialog.DataButtomDialog
import com.velveno.base.expand.getTypeFilterEnAndChAndEn
import com.velveno.base.fragment.BaseFragment
import com.velveno.base.task.AddressPickTask
import com.velveno.base.utils.PickerUtils
import com.velveno.base.utils.Utils
import com.velveno.base.widget.toast.T
import com.velveno.presenter.impl.AddCustomerInfoPresenterImpl
import com.velveno.view.AddCustomerInfoView

import kotlinx.android.synthetic.main.fragment_add_customer_info.*

import org.greenrobot.eventbus.EventBus

/**
 * Acts as the view for the presenter, so every callback below runs after a presenter request and
 * starts by calling hideLeading to clear the indicator that showLeading raised.
 */
class AddCustInfoFragment : BaseFragment(), AddCustomerInfoView {

    /**
     * Supplies the index for each empty phone row added with iv_add_mobile; it starts at 0 and
     * refreshData never resets it.
     */
    private var count = 0
    /**
     * Java callers set this through setId. While it is null the save click creates a customer;
     * once refreshData has filled it, the save click edits instead.
     */
    @set:JvmName("setId")
    var id_2: Long? = null
    /**
     * Built on first use with this fragment as its view, so its results arrive in the override
     * methods of this class.
     */
    val presenter: AddCustomerInfoPresenterImpl by lazy { AddCustomerInfoPresenterImpl(this) }
    /**
     * Holds the DTO from refreshData; in edit mode its fields are overwritten from the form and
     * the same object is sent back.
     */
    private var postData: CustomerDTO? = null
    /**
     * Holds the last date picked in the birthday dialog and stays null until a pick happens; its
     * gliTime becomes the saved birthday.
     */
    private var birthdayNow: Birthday? = null
    /**
     * Set to "2" or "1" by the birthday dialog depending on isGli, or copied from loaded data.
     */
    var birthdayType: String? = ""
    /**
     * Stores the area list delivered by initData.
     */
    var list: ArrayList<ProvinceCityCountyBean>? = null
    /**
     * The three area ids stay null until an area is picked or loaded, and the save click rejects
     * the form while any of them is null.
     */
    var provinceId: Int? = null
    var cityId: Int? = null
    var countyId: Int? = null
    var provinceString = ""
    var cityString = ""
    var countyString = ""

    // "2" means no sex chosen yet
    var sex: String? = "2"

    /**
     * Holds the phone numbers beyond the first; its dataList supplies the text joined on save.
     */
    private val mobileAdapter by lazy { MobileAdapter() }

    override fun getLayoutId(): Int {
        return R.layout.fragment_add_customer_info
    }

    /**
     * Fills the form from an existing customer. Text fields with a value go through
     * Utils.setEditViewNo, and picker fields with a value lose their click listener so the picker
     * cannot reopen.
     */
    override fun refreshData(data: CustomerDTO) {
        postData = data
        hideLeading()
        id_2 = data.customerId
        if (!TextUtils.isEmpty(data.address)) {
            et_info_address.setText(data.address)
            Utils.setEditViewNo(et_info_address)
        }
        if (!TextUtils.isEmpty(data.areaArr)) {
            tv_info_sex_area.setText(data.areaArr)
            tv_info_sex_area.setOnClickListener(null)
        }
        if (!TextUtils.isEmpty(data.birthdayString)) {
            et_info_daty.setText(data.birthdayString)
            et_info_daty.setOnClickListener(null)
            // Clears all four compound drawables of the birthday field once a loaded date is
            // shown.
            et_info_daty.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
        birthdayType = data.birthdayType
        // Both rb_info_yin and rb_info_yang are hidden whenever data is loaded, whatever the
        // birthdayType is.
        rb_info_yin.visibility = View.GONE
        rb_info_yang.visibility = View.GONE

        if (!TextUtils.isEmpty(data.book)) {
            et_info_read.setText(data.book)
            Utils.setEditViewNo(et_info_read)
        }
        // The bz text is written even when empty and, unlike the other fields, is not passed to
        // Utils.setEditViewNo.
        et_info_bz.setText(data.bz)
        provinceId = data.provinceId
        cityId = data.cityId
        countyId = data.countyId
        // A missing name is kept as an empty string.
        provinceString = data.provinceName ?: ""
        cityString = data.cityName ?: ""
        countyString = data.countyName ?: ""
        if (!TextUtils.isEmpty(data.education)) {
            et_info_education.setText(data.education)
            Utils.setEditViewNo(et_info_education)
        }
        if (!TextUtils.isEmpty(data.graduate)) {
            et_info_education_time.setText(data.graduate)
            et_info_education_time.setOnClickListener(null)
        }
        if (!TextUtils.isEmpty(data.height)) {
            et_info_height.setText(data.height)
            Utils.setEditViewNo(et_info_height)
        }
        if (!TextUtils.isEmpty(data.hobby)) {
            et_info_aihao.setText(data.hobby)
            Utils.setEditViewNo(et_info_aihao)
        }

        val mobile = data.mobile
        if (!TextUtils.isEmpty(mobile)) {
            // A comma-separated value is split so that the first number goes into et_info_tel and
            // the rest become adapter rows. For example, "111,222,333" puts 111 in the field and
            // adds rows for 222 and 333.
            if (mobile!!.contains(",")) {
                val listmobile = ArrayList(mobile.split(","))
                et_info_tel.setText(listmobile[0])
                Utils.setEditViewNo(et_info_tel)
                if (listmobile.size > 1) {
                    listmobile.removeAt(0)
                    // Empties both the adapter's dataList and its rows before refilling, so a
                    // second refreshData does not stack rows on top of the old ones.
                    mobileAdapter.dataList.clear()
                    mobileAdapter.refreshData(ArrayList())
                    for (num in listmobile) {
                        mobileAdapter.dataList.add(num)
                        val indexOfFirst = listmobile.indexOf(num)
                        // Each row's index comes from indexOf on the remaining numbers, and loaded
                        // rows get false where rows added by the button get true.
                        mobileAdapter.addData(MobileData(indexOfFirst, num, false))
                    }
                    // The add button hides once three extra rows exist, the same limit the add
                    // click enforces.
                    if (mobileAdapter.list.size >= 3) {
                        iv_add_mobile.visibility = View.GONE
                    }
                }
            } else {
                et_info_tel.setText(mobile)
                Utils.setEditViewNo(et_info_tel)
            }
        }
        if (!TextUtils.isEmpty(data.name)) {
            et_info_name.setText(data.name)
            Utils.setEditViewNo(et_info_name)
        }

        if (!TextUtils.isEmpty(data.personality)) {
            et_info_xgtz.setText(data.personality)
            Utils.setEditViewNo(et_info_xgtz)
        }
        if (!TextUtils.isEmpty(data.qq)) {
            et_info_qq.setText(data.qq)
            Utils.setEditViewNo(et_info_qq)
        }

        sex = data.sex

        // Checks the radio button matching the loaded code and disables the other one. Any code
        // other than "0" or "1" leaves both buttons untouched.
        if (sex == "0") {
            et_info_sex_na.isChecked = true
            et_info_sex_nv.isEnabled = false
        }
        if (sex == "1") {
            et_info_sex_nv.isChecked = true
            et_info_sex_na.isEnabled = false
        }

        if (!TextUtils.isEmpty(data.smoke)) {
            et_info_smoke.setText(data.smoke)
            Utils.setEditViewNo(et_info_smoke)
        }
        if (!TextUtils.isEmpty(data.sports)) {
            et_info_yundong.setText(data.sports)
            Utils.setEditViewNo(et_info_yundong)
        }

        if (!TextUtils.isEmpty(data.weChat)) {
            et_info_wx.setText(data.weChat)
            Utils.setEditViewNo(et_info_wx)
        }
        if (!TextUtils.isEmpty(data.weight)) {
            et_info_wight.setText(data.weight)
            Utils.setEditViewNo(et_info_wight)
        }
        // Sets the button text to the save label after data is loaded.
        tv_info_save.text = "保存"
    }

    /**
     * Reports success and posts two sticky messages, so subscribers that register later still
     * receive them. Without a SaveBean the id comes from id_2, and otherwise it comes from
     * t.customerId.
     */
    override fun saveData(t: SaveBean?) {
        hideLeading()
        toast("操作成功")
        if (t == null) {
            id_2?.let { EventBus.getDefault().postSticky(MessageWrap(1, it, "", 0)) }
            id_2?.let { EventBus.getDefault().postSticky(MessageWrap(2, it, "", 1)) }
        } else {
            EventBus.getDefault().postSticky(if (t.customerId == null) null else MessageWrap(1, t.customerId!!, "", 0))
            EventBus.getDefault().postSticky(if (t.customerId == null) null else MessageWrap(2, t.customerId!!, "", 1))
        }
    }

    override fun error(message: String) {
        hideLeading()
        toast(message)
    }

    /**
     * Only stores the area list; nothing else in this class reads it.
     */
    override fun initData(data: ArrayList<ProvinceCityCountyBean>) {
        hideLeading()
        list = data
    }


    override fun initView() {

        // The checks run in order, and the first one that fails shows its toast and stops the
        // click. The order is name, sex, all three area ids, the primary phone, and then every
        // extra phone row.
        tv_info_save.setOnClickListener {
            if (TextUtils.isEmpty(et_info_name.text.toString().trim())) {
                toast("请输入姓名")
                return@setOnClickListener
            }
            if (sex == "2") {
                toast("请输入性别")
                return@setOnClickListener
            }

            if (provinceId == null) {
                toast("请选择地区")
                return@setOnClickListener
            }
            if (cityId == null) {
                toast("请选择地区")
                return@setOnClickListener
            }
            if (countyId == null) {
                toast("请选择地区")
                return@setOnClickListener
            }

            val time = et_info_daty.text.toString()
            if (TextUtils.isEmpty(time.trim())) {
            }

            // Declared var because, when extra rows exist, it is replaced with the joined list.
            var mobile = et_info_tel.text.toString().trim()
            if (TextUtils.isEmpty(mobile)) {
                toast("请填写手机号")
                return@setOnClickListener
            }



            val dataList = mobileAdapter.dataList
            if (dataList.isNotEmpty()) {
                for (num in dataList) {
                    if (TextUtils.isEmpty(num)) {
                        T.showShort("请补全新增手机号")
                        return@setOnClickListener
                    }
                }
                // Puts the primary number in front of the joined extras, adding a comma only when
                // the joined text does not already start with one. For example, primary 111 with
                // rows [222, 333] becomes "111,222,333".
                var join = TextUtils.join(",", dataList)
                val substring = join.substring(0, 1)
                if ("," == substring) {
                    join = mobile + join
                } else {
                    join = mobile + "," + join
                }
                mobile = join
            }

            showLeading()
            // A null id_2 builds a new DTO from the form. In that case birthday becomes "" when no
            // date was picked.
            if (id_2 == null) {
                //添加参数
                presenter.AddCustomerInfo(
                    CustomerDTO(
                        address = et_info_address.text.toString().trim(), areaArr = tv_info_sex_area.text.toString().trim(),
                        birthday = if (birthdayNow == null) "" else birthdayNow?.gliTime.toString(), birthdayString = et_info_daty.text.toString(),
                        birthdayType = birthdayType, book = et_info_read.text.toString().trim(), bz = et_info_bz.text.toString().trim(), cityId = cityId,
                        countyId = countyId, education = et_info_education.text.toString().trim(),
                        graduate = et_info_education_time.text.toString().trim(), height = et_info_height.text.toString().trim(),
                        hobby = et_info_aihao.text.toString().trim(), customerId = id_2,
                        mobile = mobile, name = et_info_name.text.toString().trim(), personality = et_info_xgtz.text.toString().trim(),
                        provinceId = provinceId, qq = et_info_qq.text.toString().trim(), sex = sex, smoke = et_info_smoke.text.toString().trim(),
                        sports = et_info_yundong.text.toString().trim(), weChat = et_info_wx.text.toString().trim(),
                        weight = et_info_wight.text.toString().trim(), cityName = cityString, countyName = countyString, provinceName = provinceString
                    )
                )
            } else {
                // The stored birthday fields are only replaced when a new date was picked, so a
                // loaded birthday survives an edit that does not touch it.
                if (birthdayNow != null) {
                    postData?.birthday = birthdayNow?.gliTime.toString()
                    postData?.birthdayType = birthdayType
                    postData?.birthdayString = et_info_daty.text.toString().trim()
                }

                postData?.address = et_info_address.text.toString().trim()
                postData?.areaArr = tv_info_sex_area.text.toString().trim()
                postData?.book = et_info_read.text.toString().trim()
                postData?.bz = et_info_bz.text.toString().trim()
                postData?.provinceId = provinceId
                postData?.cityId = cityId
                postData?.countyId = countyId
                postData?.provinceName = provinceString
                postData?.cityName = cityString
                postData?.countyName = countyString
                postData?.education = et_info_education.text.toString().trim()
                postData?.graduate = et_info_education_time.text.toString().trim()
                postData?.height = et_info_height.text.toString().trim()
                postData?.hobby = et_info_aihao.text.toString().trim()
                postData?.mobile = et_info_tel.text.toString().trim()
                postData?.name = et_info_name.text.toString().trim()
                postData?.personality = et_info_xgtz.text.toString().trim()
                postData?.qq = et_info_qq.text.toString().trim()
                postData?.sex = sex
                postData?.smoke = et_info_smoke.text.toString().trim()
                postData?.sports = et_info_yundong.text.toString().trim()
                postData?.weChat = et_info_wx.text.toString().trim()
                postData?.weight = et_info_wight.text.toString().trim()
                // This replaces the et_info_tel value set above with the joined string from the
                // save checks.
                postData?.mobile = mobile

                // Copies postData to a local so it can be smart-cast. If no data was ever loaded,
                // the loading indicator is hidden and no request is sent.
                val loaded = postData
                if (loaded != null) presenter.EditCustomerInfo(loaded) else hideLeading()
            }
        }

        // Maps the radio buttons to the codes that refreshData reads back: et_info_sex_na gives
        // "0" and et_info_sex_nv gives "1".
        rg_sex.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.et_info_sex_na -> sex = "0"
                R.id.et_info_sex_nv -> sex = "1"

            }
        }

        // Passes the current province, city and county names to execute. The callback then stores
        // the picked ids and names and shows them joined with "-".
        tv_info_sex_area.setOnClickListener {
            AddressPickTask(activity).apply {
                setHideProvince(false)
                setHideCounty(false)
                setCallback(object : AddressPickTask.Callback {
                    override fun onAddressInitFailed() {
                        toast("数据初始化失败")
                    }

                    override fun onAddressPicked(
                        province: ProvinceCityCountyBean?, city: ProvinceCityCountyBean?,
                        county: ProvinceCityCountyBean?
                    ) {
                        provinceId = province?.areaId
                        cityId = city?.areaId
                        countyId = county?.areaId
                        provinceString = province?.name ?: ""
                        cityString = city?.name ?: ""
                        countyString = county?.name ?: ""
                        tv_info_sex_area.setText("${province?.name}-${city?.name}-${county?.name}")
                    }
                })
                execute(
                    provinceString, cityString, countyString
                )
            }
        }

        //设置生日选择器
        et_info_daty.setOnClickListener {
            // Each tap opens a new dialog. A pick is stored in birthdayNow, sets birthdayType,
            // shows brithdayStr and closes the dialog.
            val brithdayButtomDialog = DataButtomDialog<String>(requireActivity())
            brithdayButtomDialog.setData(object : DataButtomDialog.OnDialogSelectOnClickLister<String> {
                override fun onClicker(data: Birthday) {
                    birthdayNow = data
                    brithdayButtomDialog.dismiss()
                    val gli = data.isGli
                    val birth = data.brithdayStr
                    if (gli) {
                        birthdayType = "2"
                    } else {
                        birthdayType = "1"
                    }
                    et_info_daty.text = birth
                }
            }).show()
        }

        //设置毕业时间选择器
        val educationFormat = "1980-1-1"
        // Hands the field and the "1980-1-1" string to PickerUtils.openNYRPicker, which writes
        // into et_info_education_time itself.
        et_info_education_time.setOnClickListener {
            PickerUtils.openNYRPicker(
                requireActivity(), et_info_education_time, educationFormat
            )
        }

        // Restricts the name field with the filter returned by getTypeFilterEnAndChAndEn.
        et_info_name.filters = arrayOf(getTypeFilterEnAndChAndEn())

        // Adds an empty row that is marked true, up to three rows in all. For example, with two
        // rows a tap adds the third, shows a toast and hides the button, and any tap that finds
        // three rows already is refused.
        iv_add_mobile.setOnClickListener {
            Utils.hideKeyboard(requireActivity())
            if (mobileAdapter.list.size >= 3) {
                toast("最多输入三个")
                return@setOnClickListener
            }
            mobileAdapter.addData(MobileData(count++, "", true))
            if (mobileAdapter.list.size >= 3) {
                toast("最多新增三个")
                iv_add_mobile.visibility = View.GONE
            }
        }
        recyclerview_mobile.adapter = mobileAdapter

        // Hides the soft keyboard once setup is finished.
        KeyboardUtils.hideSoftInput(requireActivity())
    }

}
