/*
 * Screen for adding a new family member to a customer, or for viewing and editing an existing one.
 * One of the two StartActivity overloads launches it, and initView chooses the mode: if the passed
 * info carries a customerFamilyId, initData fills and locks the fields, otherwise the form starts
 * empty. The status, relation and hun codes are shared state, written by the bottom-list pickers
 * or by initData and read by the save button. The save button goes to the presenter, which answers
 * through savePeopleData on success or error on failure.
 */
package com.velveno.activity.customer

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.lxj.xpopup.XPopup
import com.velveno.R
import com.velveno.base.activity.BaseActivity
import com.velveno.base.bean.CustomerPeopleInfo
import com.velveno.base.bean.MessageWrap
import com.velveno.base.expand.getTypeFilterCh
import com.velveno.base.utils.Utils
import com.velveno.presenter.impl.AddCustomerHomePeoplePresenterImpl
import com.velveno.view.AddCusPeoView
import kotlinx.android.synthetic.main.activity_add_customer_people_info.*
import org.greenrobot.eventbus.EventBus

//添加客户家庭成员
class AddCusPeoActivity : BaseActivity(), AddCusPeoView {

    private val presenter: AddCustomerHomePeoplePresenterImpl by lazy {
        AddCustomerHomePeoplePresenterImpl(this)
    }

    /**
     * Comes only from the "info" extra's customerFamilyId, so when it is null the screen is in add
     * mode; the "id" extra from the first StartActivity overload does not set it.
     */
    private var id_2: Long? = null
    private var info: CustomerPeopleInfo? = null
    /**
     * Picker codes, where 0 means nothing chosen: status and relation use 1..3, and hun uses 1..4
     * for the labels that initData shows.
     */
    private var status: Int = 0
    private var relation: Int = 0
    private var hun: Int = 0
    private var customerId: Long = 0

    /**
     * Presenter success callback: it closes any loading state, posts a sticky event, and finishes
     * the screen.
     */
    override fun savePeopleData() {
        toast("操作成功")
        hideLeading()
        // A sticky post keeps this MessageWrap in EventBus, so a subscriber that registers after
        // this screen closes still receives it.
        EventBus.getDefault().postSticky(MessageWrap(4, 0, "", 1))
        finish()
    }

    override fun error(message: String) {
        hideLeading()
        toast(message)
    }

    /**
     * Holds the record given to initData; edit mode changes it in place and sends that same
     * object.
     */
    var postData: CustomerPeopleInfo? = null

    override fun initData(data: CustomerPeopleInfo) {
        postData = data
        if (!TextUtils.isEmpty(data.name)) {
            et_people_name.setText(data.name)
            Utils.setEditViewNo(et_people_name)
        }

        // When age is null its toString yields the text "null", and that case leaves the field
        // blank instead of showing the word.
        val age = data.age.toString()
        if ("null" == age) {
            et_people_age.setText("")
        } else if (!TextUtils.isEmpty(age)) {
            et_people_age.setText(if (TextUtils.isEmpty(age)) "" else age)
            Utils.setEditViewNo(et_people_age)
        }

        if (!TextUtils.isEmpty(data.mobile)) {
            et_people_tel.setText(data.mobile)
            Utils.setEditViewNo(et_people_tel)
        }
        if (!TextUtils.isEmpty(data.work)) {
            et_people_work.setText(data.work)
            Utils.setEditViewNo(et_people_work)
        }
        if (!TextUtils.isEmpty(data.hobby)) {
            et_people_aihao.setText(data.hobby)
            Utils.setEditViewNo(et_people_aihao)
        }

        // Integer.parseInt throws on non-numeric text, so the status string must hold digits; a
        // value outside 0..3 leaves the label alone and the picker enabled.
        if (data.status != null && data.status!!.isNotEmpty()) {
            status = Integer.parseInt(data.status!!)
        }
        when (status) {
            0 -> tv_work_states.text = " "
            1 -> {
                tv_work_states.text = "在职"
                // Clearing the listener locks a value that was already saved; this only works
                // because initData runs after initView has attached the listeners.
                tv_work_states.setOnClickListener(null)
            }
            2 -> {
                tv_work_states.text = "退休"
                tv_work_states.setOnClickListener(null)
            }
            3 -> {
                tv_work_states.text = "待业"
                tv_work_states.setOnClickListener(null)
            }
        }
        if (data.relation != null && data.relation!!.isNotEmpty()) {
            relation = Integer.parseInt(data.relation!!)
        }
        when (relation) {
            0 -> tv_people_guanxi.text = " "
            1 -> {
                tv_people_guanxi.text = "爱人"
                tv_people_guanxi.setOnClickListener(null)
            }
            2 -> {
                tv_people_guanxi.text = "子女"
                tv_people_guanxi.setOnClickListener(null)
            }
            3 -> {
                tv_people_guanxi.text = "其他"
                tv_people_guanxi.setOnClickListener(null)
            }
        }
        if (data.marry != null && data.marry!!.isNotEmpty()) {
            hun = Integer.parseInt(data.marry!!)
        }
        when (hun) {
            0 -> tv_people_hun.text = " "
            1 -> {
                tv_people_hun.text = "未婚"
                tv_people_hun.setOnClickListener(null)
            }
            2 -> {
                tv_people_hun.text = "已婚"
                tv_people_hun.setOnClickListener(null)
            }
            3 -> {
                tv_people_hun.text = "离异"
                tv_people_hun.setOnClickListener(null)
            }
            4 -> {
                tv_people_hun.text = "丧偶"
                tv_people_hun.setOnClickListener(null)
            }
        }
    }

    companion object {
        fun StartActivity(appCompatActivity: Activity, id: Long, customerId: Long) {
            //添加家庭成员
            val intent = Intent(appCompatActivity, AddCusPeoActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("customerId", customerId)
            appCompatActivity.startActivity(intent)
        }

        fun StartActivity(appCompatActivity: Activity, info: CustomerPeopleInfo?, customerId: Long) {
            //查看修改家庭成员
            val intent = Intent(appCompatActivity, AddCusPeoActivity::class.java)
            intent.putExtra("info", info)
            intent.putExtra("customerId", customerId)
            appCompatActivity.startActivity(intent)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        tv_title?.setText("添加家庭成员")
        info = intent.getParcelableExtra("info")
        id_2 = info?.customerFamilyId
        customerId = intent.getLongExtra("customerId", 0)
        tv_save_people_info.setOnClickListener {
            if (id_2 == null) {//添加

                val name = et_people_name.text.toString().trim()
                val age = et_people_age.text.toString().trim()
                val mobile = et_people_tel.text.toString().trim()
                val work = et_people_work.text.toString().trim()
                val hobby = et_people_aihao.text.toString().trim()

                // Sends the raw trimmed texts together with the current codes; any picker never
                // touched is sent as 0.
                presenter.saveCustomerHomePeople(0, customerId, name, age
                        , mobile, work, hobby, status
                        , relation, hun)
            } else {//编辑

                postData?.name = et_people_name.text.toString().trim()
                // Age is stored as the trimmed text, so an empty field sends an empty string.
                postData?.age = et_people_age.text.toString().trim()
                postData?.mobile = et_people_tel.text.toString().trim()
                postData?.work = et_people_work.text.toString().trim()
                postData?.hobby = et_people_aihao.text.toString().trim()
                postData?.status = status.toString()
                postData?.relation = relation.toString()
                postData?.marry = hun.toString()
                // apply runs only when postData is non-null, so edit mode sends nothing if
                // initData never ran.
                postData?.apply { presenter.editPostData(this) }
            }
        }

        tv_people_hun.setOnClickListener {
            XPopup.Builder(this)
                    .asBottomList("请选择", arrayOf("无", "未婚", "已婚", "离异", "丧偶")
                            , null, -1, false, { position, text ->
                        this@AddCusPeoActivity.tv_people_hun.text = text
                        // This list starts with "无", so the position is already the code: picking
                        // "已婚" gives position 2, hun becomes 2, and initData later shows 已婚.
                        hun = position
                    }, 0, R.layout.xpopup_adapter_text)
                    .show()
        }
        tv_work_states.setOnClickListener {
            XPopup.Builder(this)
                    .asBottomList("请选择", arrayOf("在职", "退休", "待业")
                            , null, -1, false, { position, text ->
                        this@AddCusPeoActivity.tv_work_states.text = text
                        // This list has no "none" entry, so 1 is added: picking "退休" gives
                        // position 1, and status becomes 2, which initData maps back to 退休.
                        status = position + 1
                    }, 0, R.layout.xpopup_adapter_text)
                    .show()
        }
        tv_people_guanxi.setOnClickListener {
            XPopup.Builder(this)
                    .asBottomList("请选择", arrayOf("爱人", "子女", "其他")
                            , null, -1, false, { position, text ->
                        this@AddCusPeoActivity.tv_people_guanxi.text = text
                        // Same offset as status: picking "子女" gives position 1, so relation
                        // becomes 2.
                        relation = position + 1
                    }, 0, R.layout.xpopup_adapter_text)
                    .show()
        }
        // setFilters replaces the whole filter array, so any filters the layout declared on the
        // name field are dropped.
        et_people_name.setFilters(arrayOf<InputFilter>(getTypeFilterCh()))

        // Must come after the listeners are attached, because initData removes the listeners for
        // values already saved; run earlier, the pickers would be attached again and stay
        // editable.
        if (id_2 != null) {//查看修改
            info?.let { initData(it) }
            tv_title?.text = "查看家庭成员"
            tv_save_people_info.text = "保存"
        }
        KeyboardUtils.hideSoftInput(this)
    }

    override fun getLayoutId() = R.layout.activity_add_customer_people_info
}
