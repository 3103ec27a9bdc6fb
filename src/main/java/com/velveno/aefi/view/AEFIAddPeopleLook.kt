/*
 * Fills a read-only recipient panel from an AefiRecipientBean. Name, address, contact person and
 * phone go into EditTexts, and each of those fields is then passed to Utils.setEditViewNo. Coded
 * fields are mapped to display text, and a null bean leaves every view as inflated.
 */
package com.velveno.aefi.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.velveno.aefi.R
import com.velveno.base.bean.AefiInfoBean
import com.velveno.base.utils.Utils

class AEFIAddPeopleLook @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?=null, defStyleAttr:Int=0
): LinearLayout(context,attrs,defStyleAttr){
    init {
        inflate(context, R.layout.activity_side_effects_add_people_look, this)
    }
    @SuppressLint("SetTextI18n")
    fun setData(beans:AefiInfoBean.AefiRecipientBean?) {
        if(beans!=null)
        {
            findViewById<EditText>(R.id.et_br_name).run {
                setText(beans.name);
            }
            findViewById<EditText>(R.id.et_br_address).run {
                setText(beans.address)
            }
            findViewById<EditText>(R.id.et_lin_people).run {
                setText(beans.linkman)
            }
            findViewById<EditText>(R.id.et_jzl_lin_way).run {
                setText(beans.phone)
            }

            Utils.setEditViewNo(findViewById<EditText>(R.id.et_br_name))
            Utils.setEditViewNo(findViewById<EditText>(R.id.et_br_address))
            Utils.setEditViewNo(findViewById<EditText>(R.id.et_lin_people))
            Utils.setEditViewNo(findViewById<EditText>(R.id.et_jzl_lin_way))

            // Sex code "0" shows 男 (male) and "1" shows 女 (female); any other code, including
            // null, leaves tv_sex with its layout text.
            when (beans.sex) {
                "0" -> {
                    findViewById<TextView>(R.id.tv_sex).text="男"
                }
                "1" -> {
                    findViewById<TextView>(R.id.tv_sex).text="女"
                }
            }

            // Drops the time part from the birthday
            beans.birthday?.let {
                // Only the literal text 00:00:00 is removed, so any separator before it, such as a
                // space, stays in the shown value. A birthday without that text is shown
                // unchanged, and a null birthday leaves the field untouched.
                if(it.indexOf("00:00:00")!=-1)
                {
                    findViewById<TextView>(R.id.et_info_daty).text=it.replace("00:00:00","")
                }else{
                    findViewById<TextView>(R.id.et_info_daty).text=beans.birthday
                }
            }


            // area and relationshipName are assigned directly, so a null value shows these views
            // empty.
            findViewById<TextView>(R.id.tv_info_sex_area).text=beans.area
            findViewById<TextView>(R.id.tv_lin_people).text=beans.relationshipName
        }
    }
}
