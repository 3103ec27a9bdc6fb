/*
 * Edits the reaction section of a report: symptom chips in a grid, a free-text other symptom, the
 * visit date, yes/no visit radios, three level pickers and text fields. setModule supplies the
 * report module whose inoculation date bounds the date picker, initView wires the views and must
 * run before use, setData fills the form from a saved section, and getData writes the form back
 * into the same bean. Symptoms go through one "-" joined string in both directions.
 */
package com.velveno.aefi.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velveno.aefi.R
import com.velveno.aefi.adapter.IncludeSideSymptomGridAdapter
import com.velveno.aefi.model.AddAEFIModule
import com.velveno.base.bean.AefiInfoBean
import com.velveno.base.dialog.ButtomDialog
import com.velveno.base.utils.ActivityUtils
import com.velveno.base.utils.PickerUtils
import com.velveno.base.utils.TimeUtils
import com.velveno.base.utils.Utils
import com.velveno.base.widget.LinesEditView

/**
 * 预防接种异常反应情况: the editable twin of AEFIAddSymptomLook. Symptoms are joined by "-", the free-text one
 * as "其他" + text; the visit date is picked from the inoculation date (module.zhurdata) up to today.
 */
class AEFIAddSymptom @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Only zhurdata is read from it, as the earliest date the visit date picker offers.
     */
    var addAEFIModule: AddAEFIModule? = null
    /**
     * Holds the bean given to setData, so getData changes that same object; null until setData or
     * getData creates one.
     */
    var bean: AefiInfoBean.AefiSituationBean? = null
    /**
     * "0" for yes, "1" for no, null while neither radio has been chosen.
     */
    var isVisit: String? = null

    val adapter: IncludeSideSymptomGridAdapter by lazy {
        IncludeSideSymptomGridAdapter()
    }

    init {
        inflate(context, R.layout.activity_side_effects_add_symptom, this)
    }

    fun initView() {
        // The chips sit in four columns.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(context, 4)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.isEdit = true
        // The fixed chip list; a saved symptom that matches none of these names is not shown as
        // selected.
        for (s in arrayOf("哭闹", "痴睡", "乏力", "食欲不振", "头痛", "头晕", "皮疹", "肌痛", "出汗", "瘙痒", "麻木",
            "关节痛", "胸闷", "心悸", "流涕", "面色苍白", "咳嗽", "咽红", "恶心", "呕吐", "腹痛", "腹泻"))
            adapter.addData(s)
        findViewById<RadioGroup>(R.id.rg_is_visit).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_visit_yes -> isVisit = "0"
                R.id.rb_visit_no -> isVisit = "1"
            }
        }
        findViewById<TextView>(R.id.tv_fyjz_time).setOnClickListener {
            val begin = Utils.reperString(addAEFIModule?.zhurdata ?: "")
            // The picker is bounded from the inoculation date to today, and the choice is written
            // as year-month-day in whatever form the picker passes it.
            PickerUtils.openNYRPicker(ActivityUtils.getTopActivity(), findViewById(R.id.tv_fyjz_time), begin, TimeUtils.getTodayDayStr()) { year, month, day ->
                findViewById<TextView>(R.id.tv_fyjz_time).text = "$year-$month-$day"
            }
        }
        // The three levels are stored as their shown text, not as codes.
        choice(R.id.tv_fr_qk, "选择发热情况", arrayListOf("无", "37.1-37.5℃", "37.6-38.5℃", "≥38.6℃"))
        choice(R.id.tv_jb_h_qk, "选择局部红肿情况", arrayListOf("无", "≤2.5cm", "2.6-5.0cm", ">5.0cm"))
        choice(R.id.tv_jb_y_qk, "选择局部硬结情况", arrayListOf("无", "≤2.5cm", "2.6-5.0cm", ">5.0cm"))
    }

    /**
     * Opens a bottom dialog with the view's current text preselected; picking an item closes the
     * dialog and shows the item.
     */
    private fun choice(id: Int, title: String, list: ArrayList<String>) {
        findViewById<TextView>(id).setOnClickListener {
            val dialog = ButtomDialog<String>(context)
            dialog.setData(title, list, findViewById<TextView>(id).text.toString()) {
                dialog.dismiss()
                findViewById<TextView>(id).text = it
            }.show()
        }
    }

    fun setModule(addAEFIModule: AddAEFIModule?) {
        this.addAEFIModule = addAEFIModule
    }

    /**
     * A null bean leaves the form untouched; null fields inside the bean leave their views as they
     * were.
     */
    fun setData(beans: AefiInfoBean.AefiSituationBean?) {
        if (beans == null) return
        bean = beans
        beans.visitDate?.let { findViewById<TextView>(R.id.tv_fyjz_time).text = Utils.reperString(it) }
        findViewById<EditText>(R.id.et_fyjg_time).setText(beans.intervalTime)
        findViewById<EditText>(R.id.et_jzdw).setText(beans.visitUnit)
        findViewById<LinesEditView>(R.id.let_lcsm).setContentText(beans.clinicalDescription)
        // The radios change only for "0" or "1", but isVisit takes the saved value whatever it is.
        isVisit = beans.isVisit
        when (beans.isVisit) {
            "0" -> findViewById<RadioButton>(R.id.rb_visit_yes).isChecked = true
            "1" -> findViewById<RadioButton>(R.id.rb_visit_no).isChecked = true
        }
        val list = ArrayList<String>()
        // For example "头痛-其他发冷-皮疹" selects 头痛 and 皮疹, puts 发冷 in the other field and checks it;
        // empty parts from doubled dashes are skipped. Any part containing 其他 anywhere counts as
        // the other symptom.
        beans.symptom?.split("-")?.filter { it.isNotEmpty() }?.forEach {
            if (it.indexOf("其他") != -1) {
                findViewById<EditText>(R.id.et_other).setText(it.replace("其他", ""))
                findViewById<CheckBox>(R.id.ch_other).isChecked = true
            } else {
                list.add(it)
            }
        }
        // Replaces the chip selection and redraws the grid.
        adapter.selectList = list
        adapter.notifyDataSetChanged()
        findViewById<TextView>(R.id.tv_fr_qk).text = beans.feverName
        findViewById<TextView>(R.id.tv_jb_h_qk).text = beans.rednessName
        findViewById<TextView>(R.id.tv_jb_y_qk).text = beans.scleromaName
    }

    /**
     * Fills the held bean, or a new one for aefiId when setData never gave one, from the current
     * views and returns it.
     */
    @Throws(Exception::class)
    fun getData(aefiId: Int): AefiInfoBean.AefiSituationBean {
        // aefiId is set only on a bean created here; a bean from setData keeps its own.
        if (bean == null) {
            bean = AefiInfoBean.AefiSituationBean()
            bean!!.aefiId = aefiId
        }
        val symptoms = ArrayList(adapter.selectList)
        if (findViewById<CheckBox>(R.id.ch_other).isChecked) {
            // A checked box adds the entry even when its text is empty, giving plain "其他".
            symptoms.add("其他" + findViewById<EditText>(R.id.et_other).text.toString().trim())
        }
        val date = findViewById<TextView>(R.id.tv_fyjz_time).text.toString().trim()
        // The picked day gets " 00:00:00" appended; an empty date leaves the bean's previous
        // value.
        if (!TextUtils.isEmpty(date)) bean!!.visitDate = "$date 00:00:00"
        bean!!.intervalTime = findViewById<EditText>(R.id.et_fyjg_time).text.toString().trim()
        bean!!.visitUnit = findViewById<EditText>(R.id.et_jzdw).text.toString().trim()
        bean!!.clinicalDescription = findViewById<LinesEditView>(R.id.let_lcsm).contentText
        // With no radio chosen the bean keeps its earlier value.
        if (isVisit != null) bean!!.isVisit = isVisit
        // For example 头痛 and "其他发冷" give "头痛-其他发冷"; no symptoms give an empty string, which
        // setData reads back as none.
        bean!!.symptom = symptoms.joinToString("-")
        // Whatever text the views show is stored, including the layout's own text when nothing was
        // picked.
        bean!!.feverName = findViewById<TextView>(R.id.tv_fr_qk).text.toString()
        bean!!.rednessName = findViewById<TextView>(R.id.tv_jb_h_qk).text.toString()
        bean!!.scleromaName = findViewById<TextView>(R.id.tv_jb_y_qk).text.toString()
        return bean!!
    }
}
