/*
 * Provides a form view for one vaccination entry of an adverse-event report, inflated from a
 * layout into this LinearLayout. Clicking a row fetches either a company list or one of six
 * dictionaries over the network and opens a bottom dialog. Each pick is stored in a field and
 * echoed into a TextView. setData fills the form from an existing AefiInoculationBean and decides
 * whether the company and SKU rows can be changed; removeData clears everything. getData validates
 * the form and writes the picks back into a bean. setModule shares the inoculation date with an
 * AddAEFIModule through its zhurdata field.
 */
package com.velveno.aefi.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.velveno.aefi.R
import com.velveno.aefi.model.AddAEFIModule
import com.velveno.base.bean.AefiInfoBean
import com.velveno.base.bean.AefiSkuVO
import com.velveno.base.bean.AefiSkuVOParent
import com.velveno.base.bean.DictBean
import com.velveno.base.bean.Entity
import com.velveno.base.dialog.ButtomDialog
import com.velveno.base.net.ResponseHandler
import com.velveno.base.request.getAefiDect
import com.velveno.base.request.postAefiSku
import com.velveno.base.utils.ActivityUtils
import com.velveno.base.utils.PickerUtils
import com.velveno.base.utils.TimeUtils
import com.velveno.base.widget.toast.T

import java.util.ArrayList

class AEFIAddVaccine @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Company picked in the company dialog; its skuSpecsVO list feeds the SKU dialog, and while it
     * is null the three SKU rows only show a prompt toast.
     */
    var aefiSkuVO: AefiSkuVOParent?=null
    /**
     * SKU picked in the SKU dialog; it is reset to null whenever a company is picked, so it always
     * belongs to the current aefiSkuVO.
     */
    var aefiSkuVO1: AefiSkuVO?=null
    /**
     * Each dictBean field holds the latest pick from its dialog and is passed back to that dialog
     * as the current choice; getData copies only the non-null ones, so null means the bean keeps
     * whatever code it already had.
     */
    var dictBeanBW: DictBean?=null
    var dictBeanTJ: DictBean?=null
    var dictBeanLX: DictBean?=null
    var dictBeanZZXS: DictBean?=null
    var dictBeanJC: DictBean?=null
    var dictBeanJL: DictBean?=null
    /**
     * Receives the inoculation date from setData and from the inoculation-date picker; both use a
     * safe call, so nothing is shared until setModule has been called.
     */
    var addAEFIModule:AddAEFIModule?=null

    /**
     * Read at click time by the company and SKU rows and at validation time by getData; it is
     * false while initView runs, set to true when init finishes, and then set by setData.
     */
    var isEdit=false

    /**
     * The layout must be inflated before initView, because every findViewById there looks up a
     * child of that layout.
     */
    init {
        View.inflate(context, R.layout.activity_side_effects_add_vaccine, this)
        initView()
        isEdit=true
    }

    fun initView() {
        // Each click fetches a fresh company list; nothing is cached between clicks.
        findViewById<LinearLayout>(R.id.ll_aefi_scqy).setOnClickListener {
            if (!isEdit){
                return@setOnClickListener
            }
            // A transport error and a response whose isSucessce() is false both end in a toast;
            // only a successful response opens the dialog.
            postAefiSku("/tgsAPI/aefi/getAefiSku",object : ResponseHandler<Entity<ArrayList<AefiSkuVOParent>>>() {
                override fun onErrorData(msg: String) {
                    T.showShort(msg)
                }

                override fun onSuccessData(result: Entity<ArrayList<AefiSkuVOParent>>) {
                    if (result.isSucessce()) {
                        showXZQYDialog(result.getData())
                    } else {
                        T.showShort(result.getMsg())
                    }
                }
            }).exeute()
        }
        findViewById<LinearLayout>(R.id.ll_ky_sku_name).setOnClickListener {
            if (!isEdit){
                return@setOnClickListener
            }
            // Blocks the SKU dialog until a company is chosen, because the SKU list is read from
            // the chosen company.
            if (aefiSkuVO==null){
                T.showShort("请先修改企业")
                return@setOnClickListener
            }
            showSkuDialog(aefiSkuVO?.skuSpecsVO!!)
        }
        // The name and spec texts for this row and the next are filled by showSkuDialog, not by
        // their own click handlers.
        findViewById<LinearLayout>(R.id.ll_sku_name).setOnClickListener {
            if (!isEdit){
                return@setOnClickListener
            }
            if (aefiSkuVO==null){
                T.showShort("请先修改企业")
                return@setOnClickListener
            }
        }
        findViewById<LinearLayout>(R.id.ll_sku_guige).setOnClickListener {
            if (!isEdit){
                return@setOnClickListener
            }
            if (aefiSkuVO==null){
                T.showShort("请先修改企业")
                return@setOnClickListener
            }
        }

        // The picker writes its result straight into tv_yx_time, and getData later reads the
        // validity date back from that TextView.
        findViewById<LinearLayout>(R.id.ll_yx_time).setOnClickListener {
            PickerUtils.openNYRPicker(ActivityUtils.getTopActivity(),findViewById<TextView>(R.id.tv_yx_time))

        }

        findViewById<LinearLayout>(R.id.ll_jz_time).setOnClickListener {
            // Today's year, month and day are joined with hyphens and passed as the picker's
            // fourth argument.
            val today = TimeUtils.getToday()
            val str = "${today.year}-${today.month}-${today.day}"
            // The callback rebuilds the same hyphen-joined text from the picked values, shows it,
            // and hands it to the module.
            PickerUtils.openNYRPicker(ActivityUtils.getTopActivity(),findViewById<TextView>(R.id.tv_jz_time),"",str){
                    year,month,day->val  time="$year-$month-$day"
                findViewById<TextView>(R.id.tv_jz_time).setText("$year-$month-$day")
                addAEFIModule?.zhurdata=time
            }

        }

        // Each dictionary row follows the same pattern: fetch the dictionary for its type path on
        // every click, then open the matching show*Dialog, or toast the error or the server
        // message.
        findViewById<LinearLayout>(R.id.ll_jz_bw).setOnClickListener {
            getAefiDect("/tgsAPI/dict/data/type/aefi_inoculation_part",object : ResponseHandler<Entity<ArrayList<DictBean>>>() {
                override fun onErrorData(msg: String) {
                    T.showShort(msg)
                }

                override fun onSuccessData(result: Entity<ArrayList<DictBean>>) {
                    if (result.isSucessce()) {
                        showBWDialog(result.getData())
                    } else {
                        T.showShort(result.getMsg())
                    }
                }
            }).exeute()
        }

        findViewById<LinearLayout>(R.id.ll_jz_tj).setOnClickListener {
            getAefiDect("/tgsAPI/dict/data/type/aefi_inoculation_way",object : ResponseHandler<Entity<ArrayList<DictBean>>>() {
                override fun onErrorData(msg: String) {
                    T.showShort(msg)
                }

                override fun onSuccessData(result: Entity<ArrayList<DictBean>>) {
                    if (result.isSucessce()) {
                        showTJDialog(result.getData())
                    } else {
                        T.showShort(result.getMsg())
                    }
                }
            }).exeute()
        }

        findViewById<LinearLayout>(R.id.ll_jz_zz_xs).setOnClickListener {
            getAefiDect("/tgsAPI/dict/data/type/aefi_inoculation_organization",object : ResponseHandler<Entity<ArrayList<DictBean>>>() {
                override fun onErrorData(msg: String) {
                    T.showShort(msg)
                }

                override fun onSuccessData(result: Entity<ArrayList<DictBean>>) {
                    if (result.isSucessce()) {
                        showZZXSDialog(result.getData())
                    } else {
                        T.showShort(result.getMsg())
                    }
                }
            }).exeute()
        }

        findViewById<LinearLayout>(R.id.ll_ym_ls).setOnClickListener {
            getAefiDect("/tgsAPI/dict/data/type/aefi_inoculation_skuType",object : ResponseHandler<Entity<ArrayList<DictBean>>>() {
                override fun onErrorData(msg: String) {
                    T.showShort(msg)
                }

                override fun onSuccessData(result: Entity<ArrayList<DictBean>>) {
                    if (result.isSucessce()) {
                        showLXDialog(result.getData())
                    } else {
                        T.showShort(result.getMsg())
                    }
                }
            }).exeute()
        }

        findViewById<LinearLayout>(R.id.ll_jz_jl).setOnClickListener {
            getAefiDect("/tgsAPI/dict/data/type/aefi_inoculation_dose",object : ResponseHandler<Entity<ArrayList<DictBean>>>() {
                override fun onErrorData(msg: String) {
                    T.showShort(msg)
                }

                override fun onSuccessData(result: Entity<ArrayList<DictBean>>) {
                    if (result.isSucessce()) {
                        showJLDialog(result.getData())
                    } else {
                        T.showShort(result.getMsg())
                    }
                }
            }).exeute()
        }

        findViewById<LinearLayout>(R.id.ll_jz_jc).setOnClickListener {
            getAefiDect("/tgsAPI/dict/data/type/aefi_inoculation_dosage",object : ResponseHandler<Entity<ArrayList<DictBean>>>() {
                override fun onErrorData(msg: String) {
                    T.showShort(msg)
                }

                override fun onSuccessData(result: Entity<ArrayList<DictBean>>) {
                    if (result.isSucessce()) {
                        showJCDialog(result.getData())
                    } else {
                        T.showShort(result.getMsg())
                    }
                }
            }).exeute()
        }


    }

    /**
     * Every dictionary dialog follows this pattern. An empty list shows a toast and opens nothing;
     * otherwise the current pick is passed in, and a click dismisses the dialog, stores the bean
     * and shows its dictLabel.
     */
    private fun showBWDialog(data: ArrayList<DictBean>) {
        if (data.isEmpty()){
            T.showShort("暂无部位数据")
            return
        }
        val dialog = ButtomDialog<DictBean>(context)
        dialog.setData("选择部位", data, dictBeanBW, object : ButtomDialog.OnDialogSelectOnClickLister<DictBean> {
            override fun onClicker(bean: DictBean) {
                dialog.dismiss()
                dictBeanBW=bean
                findViewById<TextView>(R.id.tv_jz_bw).setText(bean.dictLabel)
            }
        }).show()
    }

    private fun showTJDialog(data: ArrayList<DictBean>) {
        if (data.isEmpty()){
            T.showShort("暂无途径数据")
            return
        }
        val dialog = ButtomDialog<DictBean>(context)
        dialog.setData("选择途径", data, dictBeanTJ, object : ButtomDialog.OnDialogSelectOnClickLister<DictBean> {
            override fun onClicker(bean: DictBean) {
                dialog.dismiss()
                dictBeanTJ=bean
                findViewById<TextView>(R.id.tv_jz_tj).setText(bean.dictLabel)
            }
        }).show()
    }

    private fun showZZXSDialog(data: ArrayList<DictBean>) {
        if (data.isEmpty()){
            T.showShort("暂无接种组织形式数据")
            return
        }
        val dialog = ButtomDialog<DictBean>(context)
        dialog.setData("选择接种组织形式", data, dictBeanZZXS, object : ButtomDialog.OnDialogSelectOnClickLister<DictBean> {
            override fun onClicker(bean: DictBean) {
                dialog.dismiss()
                dictBeanZZXS=bean
                findViewById<TextView>(R.id.tv_jz_zz_xs).setText(bean.dictLabel)
            }
        }).show()
    }

    private fun showLXDialog(data: ArrayList<DictBean>) {
        if (data.isEmpty()){
            T.showShort("暂无疫苗类型数据")
            return
        }
        val dialog = ButtomDialog<DictBean>(context)
        dialog.setData("选择疫苗类型", data, dictBeanLX, object : ButtomDialog.OnDialogSelectOnClickLister<DictBean> {
            override fun onClicker(bean: DictBean) {
                dialog.dismiss()
                dictBeanLX=bean
                findViewById<TextView>(R.id.tv_ym_ls).setText(bean.dictLabel)
            }
        }).show()
    }


    fun showJCDialog(data:ArrayList<DictBean>){
        if (data.isEmpty()){
            T.showShort("暂无剂次数据")
            return
        }
        val dialog = ButtomDialog<DictBean>(context)
        dialog.setData("选择剂次", data, dictBeanJC, object : ButtomDialog.OnDialogSelectOnClickLister<DictBean> {
            override fun onClicker(bean: DictBean) {
                dialog.dismiss()
                dictBeanJC=bean
                findViewById<TextView>(R.id.tv_jz_jc).setText(bean.dictLabel)
            }
        }).show()
    }

    fun showJLDialog(data:ArrayList<DictBean>){
        if (data.isEmpty()){
            T.showShort("暂无剂量数据")
            return
        }
        val dialog = ButtomDialog<DictBean>(context)
        dialog.setData("选择剂量", data, dictBeanJL, object : ButtomDialog.OnDialogSelectOnClickLister<DictBean> {
            override fun onClicker(bean: DictBean) {
                dialog.dismiss()
                dictBeanJL=bean
                findViewById<TextView>(R.id.tv_jz_jl).setText(bean.dictLabel)
            }
        }).show()
    }

    /**
     * Picking a company also clears aefiSkuVO1 and the three SKU texts, even when the same company
     * is picked again, so a SKU from an earlier company cannot remain and getData in edit mode
     * then requires a new SKU pick.
     */
    fun showXZQYDialog(data:ArrayList<AefiSkuVOParent>){
        if (data.isEmpty()){
            T.showShort("暂无企业数据")
            return
        }
        val dialog = ButtomDialog<AefiSkuVOParent>(context)
        dialog.setData("选择生产企业", data, aefiSkuVO, object : ButtomDialog.OnDialogSelectOnClickLister<AefiSkuVOParent> {
            override fun onClicker(bean: AefiSkuVOParent) {
                dialog.dismiss()
                aefiSkuVO=bean
                findViewById<TextView>(R.id.tv_aefi_scqy).setText(bean.mfrsName)
                aefiSkuVO1=null
                findViewById<TextView>(R.id.tv_ky_sku_name).setText("")
                findViewById<TextView>(R.id.tv_sku_name).setText("")
                findViewById<TextView>(R.id.tv_sku_guige).setText("")
            }
        }).show()
    }


    /**
     * The list comes from aefiSkuVO.skuSpecsVO. One pick fills three texts: the SKU, the common
     * name and the specs.
     */
    fun showSkuDialog(data:ArrayList<AefiSkuVO>){
        if (data.isEmpty()){
            T.showShort("暂无可疑疫苗")
            return
        }
        val dialog = ButtomDialog<AefiSkuVO>(context)
        dialog.setData("选择可以疫苗", data, aefiSkuVO1, object : ButtomDialog.OnDialogSelectOnClickLister<AefiSkuVO> {
            override fun onClicker(bean: AefiSkuVO) {
                dialog.dismiss()
                aefiSkuVO1=bean
                findViewById<TextView>(R.id.tv_ky_sku_name).setText(bean.sku)
                findViewById<TextView>(R.id.tv_sku_name).setText(bean.commonName)
                findViewById<TextView>(R.id.tv_sku_guige).setText(bean.specs)
            }
        }).show()
    }


    /**
     * Set by setData and cleared by removeData; when present, getData updates this same object
     * instead of creating a new one.
     */
    var bean: AefiInfoBean.AefiInoculationBean? = null
    /**
     * Fills the texts only and leaves the company, SKU and dictionary pick fields untouched, so a
     * later getData keeps the loaded bean's ids and codes for any row the user does not re-pick.
     */
    fun setData(isEdit:Boolean,beans: AefiInfoBean.AefiInoculationBean) {
        this.isEdit=isEdit
        if (!isEdit){
            // INVISIBLE hides the row arrows but keeps their layout space, so the rows stay
            // aligned.
            findViewById<ImageView>(R.id.iv_aefi_scqy).visibility=INVISIBLE
            findViewById<ImageView>(R.id.iv_ky_sku_name).visibility=INVISIBLE
            findViewById<ImageView>(R.id.iv_sku_name).visibility=INVISIBLE
            findViewById<ImageView>(R.id.iv_sku_guige).visibility=INVISIBLE
        }

        this.bean = beans
        findViewById<EditText>(R.id.et_ym_ph).setText(beans.batchNumber)
        findViewById<TextView>(R.id.tv_yx_time).setText(beans.validityDate)
        findViewById<TextView>(R.id.tv_jz_time).setText(beans.inoculationDate)
        // Pushes the loaded inoculation date to the module, just as the date picker does.
        addAEFIModule?.zhurdata=beans.inoculationDate
        findViewById<TextView>(R.id.tv_aefi_scqy).setText(beans.mfrsName)
        findViewById<TextView>(R.id.tv_ky_sku_name).setText(beans.sku)
        // An empty common name or spec is displayed as "-"; getData never reads these two texts
        // back.
        findViewById<TextView>(R.id.tv_sku_name).setText(if (TextUtils.isEmpty(beans.commonName)) "-" else beans.commonName)
        findViewById<TextView>(R.id.tv_sku_guige).setText(if (TextUtils.isEmpty(beans.specs)) "-" else beans.specs)

        // The dictionary rows show the bean's display names, while getData writes dictValue codes
        // into the matching code fields, such as inoculationSite instead of inoculationSiteName.
        findViewById<TextView>(R.id.tv_jz_jc).setText(beans.dosage)
        findViewById<TextView>(R.id.tv_jz_jl).setText(beans.dose)
        findViewById<TextView>(R.id.tv_jz_bw).setText(beans.inoculationSiteName)
        findViewById<TextView>(R.id.tv_jz_tj).setText(beans.inoculationRouteName)
        findViewById<TextView>(R.id.tv_jz_zz_xs).setText(beans.inoculationOrganizationName)
        findViewById<TextView>(R.id.tv_ym_ls).setText(beans.vaccineTypeName)
    }

    /**
     * This clears the stored bean, the texts and the company, SKU and dictionary selections. The
     * next getData builds a new bean from what is picked afterwards.
     */
    fun removeData(){
        // isEdit is not reset here, so the row locking chosen by the last setData stays in effect.
        bean=null
        aefiSkuVO=null
        aefiSkuVO1=null
        dictBeanBW=null
        dictBeanTJ=null
        dictBeanLX=null
        dictBeanZZXS=null
        dictBeanJC=null
        dictBeanJL=null
        findViewById<EditText>(R.id.et_ym_ph).setText("")
        findViewById<TextView>(R.id.tv_yx_time).setText("")
        findViewById<TextView>(R.id.tv_jz_time).setText("")
        findViewById<TextView>(R.id.tv_aefi_scqy).setText("")
        findViewById<TextView>(R.id.tv_ky_sku_name).setText("")
        findViewById<TextView>(R.id.tv_sku_name).setText("")
        findViewById<TextView>(R.id.tv_sku_guige).setText("")
        findViewById<TextView>(R.id.tv_jz_jc).setText("")
        findViewById<TextView>(R.id.tv_jz_jl).setText("")
        findViewById<TextView>(R.id.tv_jz_bw).setText("")
        findViewById<TextView>(R.id.tv_jz_tj).setText("")
        findViewById<TextView>(R.id.tv_jz_zz_xs).setText("")
        findViewById<TextView>(R.id.tv_ym_ls).setText("")
    }

    // Validates the form and copies its values into the inoculation bean.
    @Throws(Exception::class)
    fun getData(aefiId: Int): AefiInfoBean.AefiInoculationBean {
        // A new bean gets aefiId only when it is created; a bean loaded through setData keeps its
        // own aefiId. It is stored in the field before validation, so it remains even if a check
        // below throws.
        if (bean == null) {
            bean = AefiInfoBean.AefiInoculationBean()
            bean?.aefiId = aefiId
        }
        val pxh = findViewById<EditText>(R.id.et_ym_ph).getText().toString()
        val ph = pxh.trim()
        // The length check uses the trimmed text: an empty batch number passes, 15 characters pass
        // and 16 throw.
        if (!TextUtils.isEmpty(ph)){
            if (ph.length>15){
                throw Exception("批号不能超过15个字符")
            }
        }
        val time1 = findViewById<TextView>(R.id.tv_yx_time).getText().toString()
        val yx_time = time1.trim()
        // Company and SKU are required only in edit mode, and the check reads the TextViews rather
        // than the pick fields, so a form filled by setData passes without a new pick.
        if (isEdit){
            val scqy = findViewById<TextView>(R.id.tv_aefi_scqy).getText().toString()
            val trim_scqy = scqy.trim()
            if (TextUtils.isEmpty(trim_scqy)) {
                throw Exception("请选择生产企业")
            }
            val skuName = findViewById<TextView>(R.id.tv_ky_sku_name).getText().toString()
            val trim_skuname = skuName.trim()
            if (TextUtils.isEmpty(trim_skuname)) {
                throw Exception("请选择可疑疫苗")
            }
        }

        // Validation runs before any field is written, so a thrown check leaves the bean's values
        // unchanged. A picked date gains a midnight time suffix, giving the form "<picked text>
        // 00:00:00"; an empty text leaves the old date in place.
        if (!TextUtils.isEmpty(yx_time)) {
            bean?.validityDate = "$yx_time 00:00:00"
        }
        val time2 = findViewById<TextView>(R.id.tv_jz_time).getText().toString()
        val jz_time = time2.trim()
        if (!TextUtils.isEmpty(jz_time)) {
            bean?.inoculationDate = "$jz_time 00:00:00"
        }

        // The trimmed batch number is always written, even when it is empty, which clears any
        // loaded value.
        bean?.batchNumber=ph
        // The ""+ concatenation turns each dictValue into the String the bean field holds.
        dictBeanJC?.let {
            bean?.dosage=""+it.dictValue
        }
        dictBeanJL?.let {
            bean?.dose=""+it.dictValue
        }
        dictBeanZZXS?.let {
            bean?.inoculationOrganization=""+it.dictValue
        }
        dictBeanTJ?.let {
            bean?.inoculationRoute=""+it.dictValue
        }
        dictBeanBW?.let {
            bean?.inoculationSite=""+it.dictValue
        }
        dictBeanLX?.let {
            bean?.vaccineType=""+it.dictValue
        }
        // The ids are written only when a company or SKU was picked in this view; otherwise the
        // values from the loaded bean stay.
        aefiSkuVO?.let {
            bean?.mfrsId = it.mfrsId!!.toInt()
        }
        aefiSkuVO1?.let {
            bean?.skuId = it.skuId!!.toInt()
        }
        // Returns the same instance stored in bean, so later edits and getData calls keep changing
        // that object.
        return bean!!

    }

    /**
     * Call this before the user picks an inoculation date or before setData; otherwise the date is
     * not shared, because both writes use a safe call.
     */
    fun setModule(addAEFIModule: AddAEFIModule?) {
        this.addAEFIModule=addAEFIModule
    }
}
