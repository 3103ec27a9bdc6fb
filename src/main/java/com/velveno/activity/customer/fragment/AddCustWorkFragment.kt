/*
 * Shows a form for a customer's work details: employer, position, address, department, job
 * description and employment status, and submits them through AddCustomerInfoPresenterImpl. Three
 * tabs set orgType; types 1 and 2 fill the employer from SelectControlAllDialog and record its id
 * in orgId, and type 3 takes typed text with no id. The customer arrives through refreshData into
 * the data field, and loadData copies its non-empty values into the views. Saving needs data to be
 * set, then calls editCustomerInfoWork; saveData and error are the callbacks that hide the loading
 * indicator.
 */
package com.velveno.activity.customer.fragment

import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat

import com.lxj.xpopup.XPopup
import com.velveno.R
import com.velveno.activity.customer.dailog.SelectControlAllDialog
import com.velveno.base.activity.LazyLoadFragment
import com.velveno.base.bean.CustomerDTO
import com.velveno.base.bean.MessageWrap
import com.velveno.base.bean.OrgListBean
import com.velveno.base.bean.ProvinceCityCountyBean
import com.velveno.base.bean.SaveBean
import com.velveno.base.bean.post.PostCustomerWorkDTO
import com.velveno.base.utils.Utils
import com.velveno.base.widget.toast.T
import com.velveno.presenter.impl.AddCustomerInfoPresenterImpl
import com.velveno.view.AddCustomerInfoView

import kotlinx.android.synthetic.main.fragment_add_customer_work.*

import org.greenrobot.eventbus.EventBus

class AddCustWorkFragment : LazyLoadFragment(), AddCustomerInfoView {
    /**
     * Created on first use, normally the first valid save, with this fragment as the view that
     * receives saveData, refreshData and error.
     */
    private val presenter by lazy {
        AddCustomerInfoPresenterImpl(this)
    }
    /**
     * Stays null until refreshData runs; while it is null, saving only shows an error toast
     * because the customer id comes from here.
     */
    private var data: CustomerDTO? = null
    private var status: String? = "0" // 0：未填写 1：在职 2：退休 3：待业
    /**
     * Organization picked in the dialog. Each tab switch resets it to null so an id from another
     * type is never sent; loadData takes it from data.
     */
    var orgId: Int? = null
    var orgType = "1" // 1：疾控 2：诊所 3：其它
    override fun getLayoutId(): Int {
        return R.layout.fragment_add_customer_work
    }

    override fun initView() {
        // The list index maps to status code index + 1, e.g. choosing 退休 at index 1 stores "2";
        // the chosen label is shown in tv_stype.
        tv_stype.setOnClickListener {
            XPopup.Builder(context)
                .asBottomList(
                    "请选择", arrayOf("在职", "退休", "待业"
                    ), null, -1, false,
                    { i, s ->
                        tv_stype.setText(s)
                        if (i == 0)
                            status = "1"
                        if (i == 1)
                            status = "2"
                        if (i == 2)
                            status = "3"

                    },
                    0, R.layout.xpopup_adapter_text
                )
                .show()
        }
        // The required fields are checked in this order: employer, position, address. The first
        // empty one shows a toast and stops the click. Trimming first means input of only spaces
        // counts as empty.
        tv_save.setOnClickListener {
            // 1.1 校验数据
            val orgname = et_danwei.text.toString().trim()
            if (TextUtils.isEmpty(orgname)) {
                toast("请输入单位")
                return@setOnClickListener
            }
            val orgPostion = et_work_zhiwu.text.toString().trim()
            if (TextUtils.isEmpty(orgPostion)) {
                toast("请输入职务")
                return@setOnClickListener
            }
            val orgAddress = et_work_address.text.toString().trim()
            if (TextUtils.isEmpty(orgAddress)) {
                toast("请输入单位地址")
                return@setOnClickListener
            }
            if (data != null) {
                showLeading()
                // This local shadows the orgId field and holds the customer id, which goes first
                // in the DTO; the selected organization is passed separately as this.orgId.
                val orgId = data?.customerId
                // 2.2 提取相关参数（可选）
                val orgOffice = et_work_keshi.text.toString().trim()
                val orgWork = et_work_info.text.toString().trim()
                // status is "0" unless the list was used or refreshData replaced it, so an
                // untouched status is sent with the customer's existing code.
                val params = PostCustomerWorkDTO(
                    orgId, orgAddress, orgname, orgOffice, orgPostion, orgWork, status,
                    this.orgId, orgType
                )
                // 3.request
                presenter.editCustomerInfoWork(params)
            } else {
                T.showShort("发生错误了。")
            }

        }

        // Control
        tvControl.setOnClickListener(controlOnClickListener)
        tvOutpatient.setOnClickListener(outpatientOnClickListener)
        tvOther.setOnClickListener(otherOnClickListener)

        // Starts in the control tab's picker state with orgType "1", matching
        // controlOnClickListener except that the icons are not swapped and orgId is not cleared.
        ivRight.visibility = View.VISIBLE
        Utils.setEditViewNo1(et_danwei)
        et_danwei.text.clear()
        et_danwei.hint = "请选择"
        orgType = "1"
        et_danwei.setOnClickListener(editOnClickListener)
        ll_danwei.setOnClickListener(editOnClickListener)

        // Runs last so that customer values can replace the defaults above and remove the tab
        // listeners just attached.
        loadData()
    }

    /**
     * Opens the organization picker for the current orgType. Type "1" copies cdcName and cdcId,
     * type "2" copies name and clinicId, and any other type leaves the field and orgId unchanged.
     */
    private val editOnClickListener = View.OnClickListener {
        val view = SelectControlAllDialog(requireActivity())
        // Set before show so the dialog knows which kind of organization to list.
        view.orgType = orgType
        view.setInterfaceResult(object : SelectControlAllDialog.InterfaceResult {
            override fun onClickListenerResult(bean: OrgListBean) {
                if (orgType == "1") {
                    et_danwei.setText(bean.cdcName)
                    orgId = bean.cdcId
                } else if (orgType == "2") {
                    et_danwei.setText(bean.name)
                    orgId = bean.clinicId
                }

            }
        })
        view.show()
    }

    /**
     * Control tab: gives tvControl the pressed icon and the other two tabs the normal icon, then
     * puts the employer field back into picker mode as type "1".
     */
    private val controlOnClickListener = View.OnClickListener {
        val leftPictureUnclick = resources.getDrawable(R.mipmap.icon_choice_work_press)
        tvControl.setCompoundDrawablesWithIntrinsicBounds(leftPictureUnclick, null, null, null)
        val rightPictureUnclick = resources.getDrawable(R.mipmap.icon_choice_work)
        tvOutpatient.setCompoundDrawablesWithIntrinsicBounds(rightPictureUnclick, null, null, null)
        val otherPictureUnclick = resources.getDrawable(R.mipmap.icon_choice_work)
        tvOther.setCompoundDrawablesWithIntrinsicBounds(otherPictureUnclick, null, null, null)

        ivRight.visibility = View.VISIBLE
        Utils.setEditViewNo1(et_danwei)
        // Clearing the text with orgId keeps the name and id consistent, so a name picked under
        // another type is not saved with no id.
        et_danwei.text.clear()
        et_danwei.hint = "请选择"
        orgType = "1"
        orgId = null
        et_danwei.setOnClickListener(editOnClickListener)
        ll_danwei.setOnClickListener(editOnClickListener)
    }

    /**
     * Outpatient tab: same steps as the control tab, but it highlights tvOutpatient and sets type
     * "2", so the dialog result uses name and clinicId.
     */
    private val outpatientOnClickListener = View.OnClickListener {
        val leftPictureUnclick = resources.getDrawable(R.mipmap.icon_choice_work)
        tvControl.setCompoundDrawablesWithIntrinsicBounds(leftPictureUnclick, null, null, null)
        val rightPictureUnclick = resources.getDrawable(R.mipmap.icon_choice_work_press)
        tvOutpatient.setCompoundDrawablesWithIntrinsicBounds(rightPictureUnclick, null, null, null)

        val otherPictureUnclick = resources.getDrawable(R.mipmap.icon_choice_work)
        tvOther.setCompoundDrawablesWithIntrinsicBounds(otherPictureUnclick, null, null, null)

        ivRight.visibility = View.VISIBLE
        Utils.setEditViewNo1(et_danwei)
        et_danwei.text.clear()
        et_danwei.hint = "请选择"
        orgType = "2"
        orgId = null
        et_danwei.setOnClickListener(editOnClickListener)
        ll_danwei.setOnClickListener(editOnClickListener)
    }

    /**
     * Other tab: the employer becomes free text, and the arrow and the picker listeners are
     * removed so a tap edits the field instead of opening the dialog.
     */
    private val otherOnClickListener = View.OnClickListener {
        val leftPictureUnclick = ContextCompat.getDrawable(requireContext(),R.mipmap.icon_choice_work)
        tvControl.setCompoundDrawablesWithIntrinsicBounds(leftPictureUnclick, null, null, null)
        val rightPictureUnclick = resources.getDrawable(R.mipmap.icon_choice_work)
        tvOutpatient.setCompoundDrawablesWithIntrinsicBounds(rightPictureUnclick, null, null, null)
        val otherPictureUnclick = resources.getDrawable(R.mipmap.icon_choice_work_press)
        tvOther.setCompoundDrawablesWithIntrinsicBounds(otherPictureUnclick, null, null, null)



        ivRight.visibility = View.GONE
        et_danwei.setHint("请输入")
        et_danwei.text.clear()
        Utils.setEditViewYes(et_danwei)
        orgType = "3"
        // No organization id exists for typed names, so only orgname and orgType "3" identify the
        // employer.
        orgId = null
        et_danwei.setOnClickListener(null)
        ll_danwei.setOnClickListener(null)
    }

    /**
     * Does nothing while data is null. Each non-empty field is filled and passed to a
     * Utils.setEditView helper, and empty fields keep their default behaviour.
     */
    override fun loadData() {
        if (data != null) {
            if (!TextUtils.isEmpty(data!!.orgName)) {
                orgId = data!!.orgId
                // A null orgType falls back to "3", e.g. orgName set with no type highlights the
                // Other tab.
                orgType = data!!.orgType ?: "3"
                et_danwei.setText(data!!.orgName ?: "")
                Utils.setEditViewNo(et_danwei)

                val leftPictureUnclick = resources.getDrawable(R.mipmap.icon_choice_work)
                val leftPictureClick = resources.getDrawable(R.mipmap.icon_choice_work_press)

                // "0" highlights the control tab the same way as "1". A value outside "0" to "3"
                // matches no branch and leaves the icons as initView left them.
                if (orgType == "0") {
                    tvControl.setCompoundDrawablesWithIntrinsicBounds(
                        leftPictureClick,
                        null,
                        null,
                        null
                    )
                    tvOutpatient.setCompoundDrawablesWithIntrinsicBounds(
                        leftPictureUnclick,
                        null,
                        null,
                        null
                    )
                    tvOther.setCompoundDrawablesWithIntrinsicBounds(
                        leftPictureUnclick,
                        null,
                        null,
                        null
                    )
                } else if (orgType == "1") {
                    tvControl.setCompoundDrawablesWithIntrinsicBounds(
                        leftPictureClick,
                        null,
                        null,
                        null
                    )
                    tvOutpatient.setCompoundDrawablesWithIntrinsicBounds(
                        leftPictureUnclick,
                        null,
                        null,
                        null
                    )
                    tvOther.setCompoundDrawablesWithIntrinsicBounds(
                        leftPictureUnclick,
                        null,
                        null,
                        null
                    )
                } else if (orgType == "2") {
                    tvControl.setCompoundDrawablesWithIntrinsicBounds(
                        leftPictureUnclick,
                        null,
                        null,
                        null
                    )
                    tvOutpatient.setCompoundDrawablesWithIntrinsicBounds(
                        leftPictureClick,
                        null,
                        null,
                        null
                    )
                    tvOther.setCompoundDrawablesWithIntrinsicBounds(
                        leftPictureUnclick,
                        null,
                        null,
                        null
                    )
                }else if (orgType == "3") {
                    tvControl.setCompoundDrawablesWithIntrinsicBounds(
                        leftPictureUnclick,
                        null,
                        null,
                        null
                    )
                    tvOutpatient.setCompoundDrawablesWithIntrinsicBounds(
                        leftPictureUnclick,
                        null,
                        null,
                        null
                    )
                    tvOther.setCompoundDrawablesWithIntrinsicBounds(
                        leftPictureClick,
                        null,
                        null,
                        null
                    )
                }
                // Once a saved employer is shown, the tab listeners are removed so its type can no
                // longer be changed from here.
                ivRight.visibility = View.GONE
                tvControl.setOnClickListener(null)
                tvOutpatient.setOnClickListener(null)
                tvOther.setOnClickListener(null)

            }
            if (!TextUtils.isEmpty(data!!.orgPosition)) {
                et_work_zhiwu.setText(data!!.orgPosition ?: "")
                Utils.setEditViewNo(et_work_zhiwu)
            }
            if (!TextUtils.isEmpty(data!!.orgAddress)) {
                et_work_address.setText(data!!.orgAddress ?: "")
                Utils.setEditViewNo(et_work_address)
            }
            // For codes 1 to 3 the label is shown, the picker listener is removed and the icons
            // are cleared. "0" shows a blank, and null or any other value leaves tv_stype
            // unchanged. The status field itself is set in refreshData, not here.
            when (data!!.status) {
                "1" -> {
                    tv_stype.setText("在职")
                    tv_stype.setOnClickListener(null)
                    tv_stype.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

                }
                "2" -> {
                    tv_stype.setText("退休")
                    tv_stype.setOnClickListener(null)
                    tv_stype.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

                }
                "3" -> {
                    tv_stype.setText("待业")
                    tv_stype.setOnClickListener(null)
                    tv_stype.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }
                "0" -> {
                    tv_stype.setText(" ")
                }
            }
            if (!TextUtils.isEmpty(data!!.orgOffice)) {
                et_work_keshi.setText(data!!.orgOffice ?: "")
                Utils.setEditViewNo(et_work_keshi)
            }
            if (!TextUtils.isEmpty(data!!.orgWork)) {
                et_work_info.setText(data!!.orgWork ?: "")
                Utils.setEditViewNo(et_work_info)
            }
            // The button label becomes 保存 only when a customer is loaded.
            tv_save.setText("保存")
        }
    }

    /**
     * Stores the customer and hides the loading indicator but does not call loadData, so the views
     * change only when loadData next runs.
     */
    override fun refreshData(data: CustomerDTO) {
        hideLeading()
        this.data = data

        // Copying the status means a save with no new choice keeps the customer's current code.
        status = data.status
    }

    /**
     * Posts a sticky MessageWrap (code 3, customer id, then 2), so subscribers that register later
     * still receive it.
     */
    override fun saveData(t: SaveBean?) {
        hideLeading()
        toast("操作完成")
        if (t == null) {
            // With no SaveBean, the id comes from data; if that id is null, the let yields null
            // and null is what gets posted.
            EventBus.getDefault().postSticky(
                data?.customerId?.toLong()?.let {
                    MessageWrap(
                        3,
                        it,
                        "跳转到car",
                        2
                    )
                }
            )
        } else {
            // When the response carries a SaveBean, its customerId is used instead of the one from
            // data.
            EventBus.getDefault().postSticky(
                t.customerId?.toLong()?.let {
                    MessageWrap(
                        3,
                        it,
                        "跳转到car",
                        2
                    )
                }
            )
        }

    }

    /**
     * Required by AddCustomerInfoView; the province, city and county list has no use in this form.
     */
    override fun initData(data: ArrayList<ProvinceCityCountyBean>) {

    }

    /**
     * Hides the loading indicator started on save and shows the presenter's message as a toast.
     */
    override fun error(message: String) {
        hideLeading()
        toast(message)
    }
}
