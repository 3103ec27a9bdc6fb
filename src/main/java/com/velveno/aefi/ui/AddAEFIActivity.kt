/*
 * Shows a form for editing one AEFI report, split into collapsible sections, and sends it back
 * through AddAEFIPresenterImpl. initView reads the report id, wires the section toggles and
 * buttons, then asks the presenter to load the report. The presenter answers through setAefiInfo,
 * which stores the bean and fills every section. Both the save button and the confirmed submit
 * read every section back into that same bean before posting it, and setSaveSucess closes the
 * screen. EventBus delivers picture-removal messages from onResume until onDestroy.
 */
package com.velveno.aefi.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.lxj.xpopup.XPopup
import com.velveno.aefi.R
import com.velveno.aefi.contraller.AddAEFIController
import com.velveno.aefi.model.AddAEFIModule
import com.velveno.aefi.presenter.impl.AddAEFIPresenterImpl
import com.velveno.aefi.widget.AEFIAddOtherVaccine
import com.velveno.base.activity.BaseActivity
import com.velveno.base.bean.AefiInfoBean
import com.velveno.base.bean.MessageWrap
import com.velveno.base.config.Contents2
import com.velveno.base.selector.QRPhotoManager
import com.velveno.base.utils.LiveDataBus
import com.velveno.base.utils.Utils
import com.velveno.base.widget.toast.T
import com.zhihu.matisse.internal.utils.UIUtils

import kotlinx.android.synthetic.main.activity_side_effects_add.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registers this screen under this path so ARouter can open it by path; StartActivity is the
 * direct way to open it with an explicit id.
 */
@Route(path = "/add_aefi/activity")
class AddAEFIActivity : BaseActivity(), AddAEFIController.AddAEFIView {

    //当前AEFI ID
    private var id_2 : Long? =0
    /**
     * Created in initView before any setModule call. ViewModelProvider(this) returns the same
     * instance for the life of this activity, so the vaccine and symptom sections share one model.
     */
    private lateinit var addAEFIModule : AddAEFIModule

    /**
     * Built on first use, which is the getAefiById call at the end of initView.
     */
    private val pressenter : AddAEFIPresenterImpl by lazy {
        AddAEFIPresenterImpl(this)
    }

    //AEFI信息
    private var aefiInfoBean: AefiInfoBean? = null

    companion object {
        /**
         * 启动当前的activity
         * @param activity Activity
         */
        fun StartActivity(activity: Activity,id : Long?) {
            val intent = Intent(activity, AddAEFIActivity::class.java)
            // Read back with getLongExtra in initView.
            intent.putExtra("id",id)
            activity.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_side_effects_add
    }

    /**
     * 初始化view
     * @param savedInstanceState Bundle?
     */
    override fun initView(savedInstanceState: Bundle?) {
        window.decorView.setBackgroundColor(Color.WHITE)

        // Falls back to 0 when the extra is missing.
        id_2 = intent.getLongExtra("id",0)

        setTitle("维护AEFI报告")
        addAEFIModule = ViewModelProvider(this)[AddAEFIModule::class.java]


        // Both the title and the include_side_add_vaccine header toggle the same vaccine section.
        // Each toggle in this method hides the keyboard, flips the section between GONE and
        // VISIBLE, and shows the up arrow when it opens and the down arrow when it closes.
        tv_title_jz.setOnClickListener {
            Utils.hideKeyboard(this)
            if (IncludeSideAddVaccine.visibility == View.GONE){
                IncludeSideAddVaccine.visibility = View.VISIBLE
                tv_img_vaccine.setBackgroundResource(R.mipmap.icon_room_up)
            }else{
                IncludeSideAddVaccine.visibility = View.GONE
                tv_img_vaccine.setBackgroundResource(R.mipmap.icon_room_down)
            }
        }



        //免疫规划疫苗
        include_side_add_vaccine.setOnClickListener {
            Utils.hideKeyboard(this)
            if (IncludeSideAddVaccine.visibility == View.GONE){
                IncludeSideAddVaccine.visibility = View.VISIBLE
                tv_img_vaccine.setBackgroundResource(R.mipmap.icon_room_up)
            }else{
                IncludeSideAddVaccine.visibility = View.GONE
                tv_img_vaccine.setBackgroundResource(R.mipmap.icon_room_down)
            }
        }
        // The vaccine section needs the shared model before the presenter's data arrives.
        IncludeSideAddVaccine.setModule(addAEFIModule)

        //AEFI单位信息
        ll_include_side_add_company.setOnClickListener {
            Utils.hideKeyboard(this)
            if (IncludeSideAddCompany.visibility == View.GONE){
                IncludeSideAddCompany.visibility = View.VISIBLE
                tv_img_company.setBackgroundResource(R.mipmap.icon_room_up)
            }else{
                IncludeSideAddCompany.visibility = View.GONE
                tv_img_company.setBackgroundResource(R.mipmap.icon_room_down)
            }
        }

        //被接种者信息
        ll_IncludeSideAddPeople.setOnClickListener {
            Utils.hideKeyboard(this)
            if (IncludeSideAddPeople.visibility == View.GONE){
                IncludeSideAddPeople.visibility = View.VISIBLE
                tv_img_people.setBackgroundResource(R.mipmap.icon_room_up)
            }else{
                IncludeSideAddPeople.visibility = View.GONE
                tv_img_people.setBackgroundResource(R.mipmap.icon_room_down)
            }
        }

        //AEFI情况
        IncludeSideAddSymptom.initView()
        // initView runs before setModule here, and setData is called later from setAefiInfo.
        IncludeSideAddSymptom.setModule(addAEFIModule)

        ll_IncludeSideAddSymptom.setOnClickListener {
            Utils.hideKeyboard(this)
            if (IncludeSideAddSymptom.visibility == View.GONE){
                IncludeSideAddSymptom.visibility = View.VISIBLE
                tv_img_symptom.setBackgroundResource(R.mipmap.icon_room_up)
            }else{
                IncludeSideAddSymptom.visibility = View.GONE
                tv_img_symptom.setBackgroundResource(R.mipmap.icon_room_down)
            }
        }

        //AEFI诊断
        ll_IncludeSideAddDiagnosis.setOnClickListener {
            Utils.hideKeyboard(this)
            if (IncludeSideAddDiagnosis.visibility == View.GONE){
                IncludeSideAddDiagnosis.visibility = View.VISIBLE
                tv_img_diagnosis.setBackgroundResource(R.mipmap.icon_room_up)
            }else{
                IncludeSideAddDiagnosis.visibility = View.GONE
                tv_img_diagnosis.setBackgroundResource(R.mipmap.icon_room_down)
            }
        }

        //其他信息
        ll_IncludeSideAddOtherMessage.setOnClickListener {
            Utils.hideKeyboard(this)
            if (IncludeSideAddOtherMessage.visibility == View.GONE){
                IncludeSideAddOtherMessage.visibility = View.VISIBLE
                tv_img_other.setBackgroundResource(R.mipmap.icon_room_up)
            }else{
                IncludeSideAddOtherMessage.visibility = View.GONE
                tv_img_other.setBackgroundResource(R.mipmap.icon_room_down)
            }
        }
        // Called again in setAefiInfo after the loaded bean is stored.
        IncludeSideAddOtherMessage.initView(this)


        //添加按钮
        iv_add_vaccine.setOnClickListener {
            // Adding a vaccine collapses the main vaccine section first.
            IncludeSideAddVaccine.visibility = View.GONE
            tv_img_vaccine.setBackgroundResource(R.mipmap.icon_room_down)
            // Slot 2 is revealed before slot 1, and the limit applies only once both slots are
            // shown.
            if (aefi_add_vaccine_1.visibility == View.VISIBLE && aefi_add_vaccine_2.visibility == View.VISIBLE){
                // The main section plus the two extra slots make three. Worked case: both slots
                // hidden, the first tap shows slot 2, the second tap shows slot 1, and the third
                // tap shows this toast. If slot 2 is later removed while slot 1 stays visible, the
                // next tap shows slot 2 again.
                T.showShort("最多可以添加三种疫苗")
            }else{
                if (aefi_add_vaccine_2.visibility == View.GONE){
                    aefi_add_vaccine_2.visibility = View.VISIBLE
                }else{
                    aefi_add_vaccine_1.visibility = View.VISIBLE
                }
            }
        }


        aefi_add_vaccine_1.setIntercOnCallMinueBack(object : AEFIAddOtherVaccine.OnCallMinueBack{
            override fun onClicke() {
                // Both save paths collect a slot only while it is VISIBLE, so a removed slot is
                // left out of the next save. Its data is also cleared.
                aefi_add_vaccine_1.visibility = View.GONE
                aefi_add_vaccine_1.removeData()
            }
        })
        aefi_add_vaccine_2.setIntercOnCallMinueBack(object : AEFIAddOtherVaccine.OnCallMinueBack{
            override fun onClicke() {
                aefi_add_vaccine_2.visibility = View.GONE
                aefi_add_vaccine_2.removeData()
            }
        })



        iv_right_add.setOnClickListener {
            //提交确认弹框
            XPopup.Builder(this)
              .asConfirm("提示", "您确定提交这条AEFI吗？",
                "取消", "确定",
                {
                    // Runs only on confirm; the cancel action is null, so cancelling just closes
                    // the dialog.
                    updateStatus(id_2)
                }, null, false, R.layout.dialog_center_confirm_ios_new).show()
        }



        // Plain save: it gathers the form like updateStatus but posts with postSaveAefi, and it
        // also prints the stack trace on failure.
        tvSbmit.setOnClickListener {
            if (aefiInfoBean == null){
                // Inside this class the name resolves to the overridden error member, not Kotlin's
                // throwing error(), so it only hides the loading view and shows a toast.
                error("获取数据失败")
                return@setOnClickListener
            }

            try {
                //疫苗信息
                val mList = mutableListOf <AefiInfoBean.AefiInoculationBean>()
                // List order is main vaccine, then slot 1, then slot 2. setAefiInfo reads indexes
                // 0, 1 and 2 back into the sections in that same order.
                val vaccine = IncludeSideAddVaccine.getData(id_2!!.toInt())
                mList.add(vaccine)

                if (aefi_add_vaccine_1.visibility == View.VISIBLE){
                    val vaccine1 = aefi_add_vaccine_1.getData(id_2!!.toInt())
                    mList.add(vaccine1)
                }
                if (aefi_add_vaccine_2.visibility == View.VISIBLE){
                    val vaccine2 = aefi_add_vaccine_2.getData(id_2!!.toInt())
                    mList.add(vaccine2)
                }
                // Replaces the whole inoculation list rather than merging into the loaded one.
                aefiInfoBean?.aefiInoculation = mList

                //AEFI单位信息
                aefiInfoBean?.aefiUnit = IncludeSideAddCompany.getData(id_2!!.toInt())

                //AEFI被接种者信息
                aefiInfoBean?.aefiRecipient = IncludeSideAddPeople.getData(id_2!!.toInt())

                //AEFI 情况
                aefiInfoBean?.aefiSituation = IncludeSideAddSymptom.getData(id_2!!.toInt())

                //AEFI诊断
                aefiInfoBean?.aefiDiagnosis = IncludeSideAddDiagnosis.getData(id_2!!.toInt())

                //AEFI 其他
                aefiInfoBean?.aefiOther = IncludeSideAddOtherMessage.getData(id_2!!.toInt())

                // Safe to unwrap because the null case returned above, and only setAefiInfo
                // assigns the field.
                pressenter.postSaveAefi(aefiInfoBean!!)
            }catch (e :Exception){
                e.printStackTrace()
                T.showShort(e.message)
            }
        }

        // The result arrives later in setAefiInfo. Until it does, aefiInfoBean is null and both
        // save paths stop with the load-failure message.
        pressenter.getAefiById("${id_2}")




    }

    /**
     * 接收到消息之后的处理方法
     * @param messageEvent MessageWrap
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(messageEvent: MessageWrap) {
        // Only type 6 is handled; every other type is ignored.
        when(messageEvent.type){

            6 ->{
                val picArr = messageEvent.picArr
                if (picArr != null){
                    // Passes the received pictures to removeCardData; a message with null picArr
                    // does nothing.
                    IncludeSideAddOtherMessage.removeCardData(picArr)
                }
            }


        }
    }


    override fun onResume() {
        super.onResume()

        // onResume runs on every return to the screen, and EventBus rejects registering the same
        // subscriber twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }

        UIUtils.init(Contents2.setletNum)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here rather than in onPause means messages still arrive while the screen
        // is in the background.
        EventBus.getDefault().unregister(this)
    }


    /**
     * 处理选择图片的返回结果
     * @param requestCode Int
     * @param resultCode Int
     * @param data Intent?
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Picture-selection results are forwarded to QRPhotoManager after the base class sees
        // them.
        QRPhotoManager.getInstance().with(this).onActivityResult(requestCode, resultCode, data)
    }


    /**
     * 设置AEFI 信息
     * @param bean AefiInfoBean
     */
    override fun setAefiInfo(bean: AefiInfoBean) {
        // This bean becomes the object that both save paths fill and post.
        this@AddAEFIActivity.aefiInfoBean = bean
        //AEFI诊断
        IncludeSideAddDiagnosis.setData(aefiInfoBean?.aefiDiagnosis)
        //其它
        IncludeSideAddOtherMessage.initView(this)


        //AEFI 接种信息
        val list = aefiInfoBean?.aefiInoculation
        // Only lists of size 1 to 3 are shown. A null or empty list, or one with more than three
        // entries, leaves every vaccine section as it was. In the size-1 case the sku,
        // manufacturer, common name and specs are copied from the top-level bean onto the entry
        // before it is displayed.
        if (!list.isNullOrEmpty()){
            when(list.size){
                1 ->{
                    val firstBean = list[0]
                    firstBean.skuId = bean.skuId
                    firstBean.mfrsId = bean.mfrsId
                    firstBean.mfrsName = bean.mfrsName
                    firstBean.commonName = bean.commonName
                    firstBean.specs = bean.specs
                    firstBean.sku = bean.sku
                    IncludeSideAddVaccine.setData(false,firstBean)
                }
                // Two entries fill the main section and slot 1 only, so slot 2 stays hidden and is
                // skipped on save.
                2 ->{
                    val firstBean = list[0]
                    IncludeSideAddVaccine.setData(false,firstBean)

                    val secondBean = list[1]
                    aefi_add_vaccine_1.setData(secondBean)
                    aefi_add_vaccine_1.visibility =View.VISIBLE
                }
                3 ->{
                    val firstBean = list[0]
                    IncludeSideAddVaccine.setData(false,firstBean)


                    val secondBean = list[1]
                    aefi_add_vaccine_1.setData(secondBean)

                    val thirdBean = list[2]
                    aefi_add_vaccine_2.setData(thirdBean)

                    // Making both slots visible means the add button shows the limit toast right
                    // away.
                    aefi_add_vaccine_1.visibility =View.VISIBLE
                    aefi_add_vaccine_2.visibility =View.VISIBLE
                }
            }
        }


        //AEFI 其他
        IncludeSideAddOtherMessage.setData(aefiInfoBean?.aefiOther)

        //AEFI被接种者信息
        IncludeSideAddPeople.setData(aefiInfoBean?.aefiRecipient)

        //AEFI 症状
        IncludeSideAddSymptom.setData(aefiInfoBean?.aefiSituation)

        //AEFI单位信息
        IncludeSideAddCompany.setData(aefiInfoBean?.aefiUnit)

    }


    /**
     * 保存或提交成功
     */
    override fun setSaveSucess(type : Int ) {
        // Runs for both save and submit before the screen closes.
        hideLeading()

        // Type 1 shows the submit message and sets both refresh channels to true for any
        // observers. Any other type shows only the save message.
        if (type ==1){
            T.showShort("提交成功")
            LiveDataBus.get().getChannel("finish_autoRefresh").value = true
            LiveDataBus.get().getChannel("autoRefresh").value = true
        }else{
            T.showShort("保存成功")
        }

        finish()
    }

    /**
     * 请求错误
     * @param message String
     */
    override fun error(message: String) {
        // Also used by this class's own checks, so it can hide a loading view that is not showing.
        hideLeading()
        T.showShort(message)
    }

    /**
     * 上传数据到服务器
     * @param id Long?
     */
    private fun updateStatus(id: Long?) {

        // Same guard as the save button, so a submit made before loading finishes does nothing but
        // show the message.
        if (aefiInfoBean == null){
            error("获取数据失败")
            return
        }
        // id_2 is always set from the intent in initView, but the parameter type still allows
        // null.
        if (id== null){
            error("获取数据失败")
            return
        }

        try {
            //疫苗信息
            val mList = mutableListOf <AefiInfoBean.AefiInoculationBean>()
            // Collects the sections in the same order and with the same visibility rules as the
            // save button.
            val vaccine = IncludeSideAddVaccine.getData(id.toInt())
            mList.add(vaccine)

            if (aefi_add_vaccine_1.visibility == View.VISIBLE){
                val vaccine1 = aefi_add_vaccine_1.getData(id.toInt())
                mList.add(vaccine1)
            }
            if (aefi_add_vaccine_2.visibility == View.VISIBLE){
                val vaccine2 = aefi_add_vaccine_2.getData(id.toInt())
                mList.add(vaccine2)
            }
            aefiInfoBean?.aefiInoculation = mList

            //AEFI单位信息
            aefiInfoBean?.aefiUnit = IncludeSideAddCompany.getData(id.toInt())

            //AEFI被接种者信息
            aefiInfoBean?.aefiRecipient = IncludeSideAddPeople.getData(id.toInt())

            //AEFI 情况
            aefiInfoBean?.aefiSituation = IncludeSideAddSymptom.getData(id.toInt())

            //AEFI诊断
            aefiInfoBean?.aefiDiagnosis = IncludeSideAddDiagnosis.getData(id.toInt())

            //AEFI 其他
            aefiInfoBean?.aefiOther = IncludeSideAddOtherMessage.getData(id.toInt())
            // Differs from the save path only in this presenter call.
            pressenter.postSaveSubmitAefi(aefiInfoBean!!)
        }catch (e :Exception){
            // Any exception from a section's getData stops the submit and shows its message as a
            // toast.
            T.showShort(e.message)
        }

    }

    /**
     * 获取AEFI信息的列表
     * @param bean String
     */
    override fun setList(bean: String) {
        //什么都不需要处理
    }
}
