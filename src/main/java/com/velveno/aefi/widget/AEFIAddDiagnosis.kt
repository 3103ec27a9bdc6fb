/*
 * A clinical-diagnosis form view. It records two radio-group choices as "0"/"1" strings in isType
 * and isHosp, and lets the user pick a patient-outcome entry from a dictionary fetched over the
 * network and shown in a bottom dialog; the pick is kept in dictBean. setData fills the widgets
 * from an existing bean and keeps that bean, so later getData calls write onto the same object.
 * Without a prior setData, getData creates a new bean bound to the given id. A choice the user
 * never touches leaves the bean's loaded value as it was.
 */
package com.velveno.aefi.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.velveno.aefi.R
import com.velveno.base.bean.AefiInfoBean
import com.velveno.base.bean.DictBean
import com.velveno.base.bean.Entity
import com.velveno.base.dialog.ButtomDialog
import com.velveno.base.net.ResponseHandler
import com.velveno.base.request.getAefiDect
import com.velveno.base.widget.LinesEditView
import com.velveno.base.widget.toast.T
import java.util.ArrayList

/**
 * 预防接种异常反应管理临床诊断
 */
class AEFIAddDiagnosis @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Set to "0" by rb_dai_is and "1" by rb_dai_nobie, or loaded by setData; it stays null until
     * then, and getData copies it only when non-null.
     */
    var isType: String? = null//是否为典型
    /**
     * Set to "0" by rb_yes and "1" by rb_no, or loaded by setData; setData reads the same mapping
     * back to check the buttons.
     */
    var isHosp: String? = null//是否住院
    /**
     * The entry last picked in the dialog. It is handed back to the dialog on the next open, and
     * its dictValue becomes the bean's reversion; setData never sets it.
     */
    var dictBean: DictBean? = null
    /**
     * The object getData fills and returns. It is replaced by setData or created on the first
     * getData call.
     */
    var bean: AefiInfoBean.AefiDiagnosisBean? = null

    init {
        // The layout must be inflated before initView, because every listener is attached to a
        // view looked up by id in it.
        inflate(context, R.layout.activity_side_effects_add_diagnosis, this)
        initView()
    }

    fun initView() {
        findViewById<RadioGroup>(R.id.rg_is_hospi).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_yes -> isHosp = "0"
                R.id.rb_no -> isHosp = "1"
            }
        }
        findViewById<LinearLayout>(R.id.ll_zg_select).setOnClickListener {
            // The dictionary is requested again on every tap of the outcome row; nothing is cached
            // between taps.
            getAefiDect("/tgsAPI/dict/data/type/aefi_inoculation_reversion", object : ResponseHandler<Entity<ArrayList<DictBean>>>() {
                override fun onErrorData(msg: String) {
                    T.showShort(msg)
                }

                override fun onSuccessData(result: Entity<ArrayList<DictBean>>) {
                    // A response that arrives but is flagged unsuccessful shows the server message
                    // instead of opening the dialog.
                    if (result.isSucessce) {
                        showBRGZDialog(result.data)
                    } else {
                        T.showShort(result.msg)
                    }
                }
            }).exeute()
        }
        findViewById<RadioGroup>(R.id.rg_type).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_dai_is -> isType = "0"
                R.id.rb_dai_nobie -> isType = "1"
            }
        }
    }

    /**
     * An empty list only shows a toast and opens no dialog.
     */
    fun showBRGZDialog(list: ArrayList<DictBean>) {
        if (list.isEmpty()) {
            T.showShort("暂无归转情况")
            return
        }
        val dialog = ButtomDialog<DictBean>(context)
        dialog.setData("选择病人归转情况",
                list, dictBean,
                object : ButtomDialog.OnDialogSelectOnClickLister<DictBean> {
                    override fun onClicker(bean: DictBean) {
                        // The dialog closes before the pick is stored and its label shown in
                        // tv_zg_select.
                        dialog.dismiss()
                        dictBean = bean
                        findViewById<TextView>(R.id.tv_zg_select).text = bean.dictLabel
                    }
                }).show()
    }

    //获取数据
    fun getData(aefiID: Int): AefiInfoBean.AefiDiagnosisBean {
        // A bean is created only when none exists, so aefiId is set just that once. A bean from
        // setData keeps its own aefiId, and a later call with a different aefiID does not change
        // it.
        if (bean == null) {
            bean = AefiInfoBean.AefiDiagnosisBean()
            bean!!.aefiId = aefiID
        }
        //临床诊断
        val tv_cblczd = findViewById<LinesEditView>(R.id.let_cblczd).contentText
        TextUtils.isEmpty(tv_cblczd)
        val tv_other_lczd = findViewById<LinesEditView>(R.id.let_other_lczd).contentText
        // The null checks keep a value loaded by setData when the user made no choice in this
        // view.
        if (null != isType) bean?.classification = isType
        if (null != isHosp) bean?.isHospitalization = isHosp
        // Both text fields always overwrite the bean, even with empty text.
        if (null != bean) bean!!.clinicalDiagnosis = tv_cblczd
        if (null != bean) bean!!.otherClinicalDiagnosis = tv_other_lczd
        // reversion changes only after a dialog pick here; a picked dictValue of 3 is stored as
        // the string "3".
        if (null != dictBean && null != bean) bean!!.reversion = "${dictBean!!.dictValue}"
        // Every call returns the same instance, so callers share and mutate one object.
        return bean!!
    }

    //赋值
    fun setData(beans: AefiInfoBean.AefiDiagnosisBean?) {
        // A null argument leaves both the view and the stored bean unchanged.
        if (null != beans) {
            bean = beans
            //是否为典型
            if (null != beans.classification) {
                isType = beans.classification
                // A classification other than "0" or "1" is still kept in isType, but neither
                // button is checked.
                if (beans.classification == "0") {
                    findViewById<RadioButton>(R.id.rb_dai_is).isChecked = true
                    findViewById<RadioButton>(R.id.rb_dai_nobie).isChecked = false
                } else if (beans.classification == "1") {
                    findViewById<RadioButton>(R.id.rb_dai_is).isChecked = false
                    findViewById<RadioButton>(R.id.rb_dai_nobie).isChecked = true
                }
            }
            //是否住院
            if (null != beans.isHospitalization) {
                isHosp = beans.isHospitalization
                if (beans.isHospitalization == "0") {
                    findViewById<RadioButton>(R.id.rb_yes).isChecked = true
                    findViewById<RadioButton>(R.id.rb_no).isChecked = false
                } else if (beans.isHospitalization == "1") {
                    findViewById<RadioButton>(R.id.rb_yes).isChecked = false
                    findViewById<RadioButton>(R.id.rb_no).isChecked = true
                }
            }
            findViewById<LinesEditView>(R.id.let_cblczd).contentText = beans.clinicalDiagnosis
            findViewById<LinesEditView>(R.id.let_other_lczd).contentText = beans.otherClinicalDiagnosis
            // Only the label is shown; dictBean stays null, so getData keeps the loaded reversion
            // unless the user picks again.
            findViewById<TextView>(R.id.tv_zg_select).text = beans.reversionName
        }
    }

}
