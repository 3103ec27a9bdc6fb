/*
 * Shows an adverse-event situation record read-only. setData builds a four-column grid of fixed
 * symptom labels through IncludeSideSymptomGridAdapter, then copies dates, texts and coded answers
 * from an AefiSituationBean into the layout. The stored symptom string is split into grid
 * selections plus one free-text "other" entry, and edit mode is switched off so nothing can be
 * toggled. A null bean leaves the panel as inflated.
 */
package com.velveno.aefi.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velveno.aefi.R
import com.velveno.aefi.adapter.IncludeSideSymptomGridAdapter
import com.velveno.base.bean.AefiInfoBean
import com.velveno.base.utils.Utils

class AEFIAddSymptomLook @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?=null, defStyleAttr:Int=0
): LinearLayout(context,attrs,defStyleAttr){
    init {
        inflate(context, R.layout.activity_side_effects_add_symptom_look, this)
    }


    val adapter:IncludeSideSymptomGridAdapter by lazy {
        IncludeSideSymptomGridAdapter()
    }
    /**
     * Appends the 22 fixed labels in display order; with four columns they fill six rows, the last
     * row holding two.
     */
    fun initView() {
        findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager= GridLayoutManager(getContext(),4)
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter=adapter
        adapter.addData("哭闹")
        adapter.addData("痴睡")
        adapter.addData("乏力")
        adapter.addData("食欲不振")
        adapter.addData("头痛")
        adapter.addData("头晕")
        adapter.addData("皮疹")
        adapter.addData("肌痛")
        adapter.addData("出汗")
        adapter.addData("瘙痒")
        adapter.addData("麻木")
        adapter.addData("关节痛")
        adapter.addData("胸闷")
        adapter.addData("心悸")
        adapter.addData("流涕")
        adapter.addData("面色苍白")
        adapter.addData("咳嗽")
        adapter.addData("咽红")
        adapter.addData("恶心")
        adapter.addData("呕吐")
        adapter.addData("腹痛")
        adapter.addData("腹泻")
    }

    @SuppressLint("NewApi", "SetTextI18n")
    fun setData(beans:AefiInfoBean.AefiSituationBean?) {
        if(beans!=null)
        {
            initView()

            beans.visitDate?.let {
                findViewById<TextView>(R.id.tv_fyjz_time).text=Utils.reperString(it)
            }

            findViewById<EditText>(R.id.et_fyjg_time).run {
                setText(beans.intervalTime)
            }
            Utils.setEditViewNo(findViewById<EditText>(R.id.et_fyjg_time))
            findViewById<EditText>(R.id.et_jzdw).run {
                setText(beans.visitUnit)
            }
            Utils.setEditViewNo(findViewById<EditText>(R.id.et_jzdw))
            findViewById<TextView>(R.id.let_lcsm).text=beans.clinicalDescription
            // isVisit "0" shows 是 (yes) and "1" shows 否 (no); any other value leaves the layout
            // text.
            when(beans.isVisit)
            {
                "0"->{
                    findViewById<TextView>(R.id.tv_rb_txt).text="是"
                }

                "1"->{
                    findViewById<TextView>(R.id.tv_rb_txt).text="否"
                }
            }

            val symptom = beans.symptom

            Utils.setEditViewNo(findViewById<EditText>(R.id.et_other))
            // Edit mode is switched off on the adapter, and the "other" check box is made
            // non-clickable, before any selection is applied.
            adapter.isEdit = false
            findViewById<CheckBox>(R.id.ch_txt).isClickable=false
            // Symptoms are joined by "-"; an entry containing "其他" holds the free-text symptom
            symptom?.let {
                if(it.isNotEmpty())
                {
                    // Example: "头痛-皮疹-其他高热" splits into three entries. 头痛 and 皮疹 become the grid
                    // selection, while the third entry has every 其他 removed, leaving 高热 in the
                    // "other" field with its box ticked. Matching is anywhere in an entry, and if
                    // several entries contain 其他, the last one wins.
                    val list = it.split("-")
                    var listItem=ArrayList<String>()
                    for(it in list)
                    {
                        if(it.indexOf("其他")!=-1)
                        {
                            val other=it.replace("其他","")
                            findViewById<EditText>(R.id.et_other).setText(other)
                            findViewById<CheckBox>(R.id.ch_txt).isChecked=true
                        }else{
                            listItem.add(it)
                        }
                    }
                    adapter.selectList = listItem
                    adapter.notifyDataSetChanged()
                }else{
                    adapter.isEdit = false
                    adapter.notifyDataSetChanged()
                }
            }

            findViewById<TextView>(R.id.tv_fr_qk).text=beans.feverName
            findViewById<TextView>(R.id.tv_jb_h_qk).text=beans.rednessName
            findViewById<TextView>(R.id.tv_jb_y_qk).text=beans.scleromaName
        }
    }
}
