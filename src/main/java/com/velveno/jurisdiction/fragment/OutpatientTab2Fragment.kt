/*
 * Shows summary figures for one organisation and year. newInstance packs four strings into the
 * arguments, and initView copies them into fields and sets the static labels. It then fetches
 * visit statistics and fills three more labels from the parsed response. The fields must be filled
 * before the request is built, because orgId and year form its query string.
 */
package com.velveno.jurisdiction.fragment

import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView

import com.drake.net.Get
import com.drake.net.utils.scopeNetLife
import com.velveno.base.fragment.BaseFragment
import com.velveno.base.utils.GsonUtils
import com.velveno.jurisdiction.R
import com.velveno.jurisdiction.bean.JurisdicDiseaseBean

class OutpatientTab2Fragment : BaseFragment() {
    /**
     * Bundle keys that newInstance writes and initView reads back.
     */
    private val ORGIDPARAM = "ORGIDPARAM"
    private val YEARPARAM = "YEARPARAM"
    private val TYPENAMEPARAM = "TYPENAMEPARAM"
    private val RKCOUNTPARAM = "RKCOUNTPARAM"
    var orgId = ""
    var year = ""
    var typeName = ""
    var rkCount=""
    override fun getLayoutId(): Int {
        return R.layout.fragment_outpatient_tab2
    }

    override fun initView() {
        arguments?.let {
            // The string template turns a missing value into the text "null". That is why the
            // count check below tests for it.
            orgId =   "${it.getString(ORGIDPARAM)}"
            year =   "${it.getString(YEARPARAM)}"
            typeName =   "${it.getString(TYPENAMEPARAM)}"
            rkCount =   "${it.getString(RKCOUNTPARAM)}"
        }
        // FILL_AND_STROKE with a 0.7 stroke width thickens the glyphs of the three title labels.
        requireView().findViewById<TextView>(R.id.tv_title_one).paint.style=Paint.Style.FILL_AND_STROKE
        requireView().findViewById<TextView>(R.id.tv_title_one).paint.strokeWidth=0.7f
        requireView().findViewById<TextView>(R.id.tv_title_two).paint.style=Paint.Style.FILL_AND_STROKE
        requireView().findViewById<TextView>(R.id.tv_title_two).paint.strokeWidth=0.7f
        requireView().findViewById<TextView>(R.id.tv_title_three).paint.style=Paint.Style.FILL_AND_STROKE
        requireView().findViewById<TextView>(R.id.tv_title_three).paint.strokeWidth=0.7f
        requireView().findViewById<TextView>(R.id.tvTypeName).text = "$typeName"
        // Example: a count of "12" shows "12人", while an empty, absent or "null" count shows "-".
        if("null".equals(rkCount) || TextUtils.isEmpty(rkCount)){

            requireView().findViewById<TextView>(R.id.tv_rk_count).text = "-"
        }else{

            requireView().findViewById<TextView>(R.id.tv_rk_count).text = "$rkCount"+"人"
        }

        // scopeNetLife runs the request in a coroutine tied to the fragment's lifecycle. await
        // suspends until the response body arrives as a String.
        scopeNetLife {

            val result = Get<String>("/tgsAPI/jurisdictionCdc/selectVisitByClinicId?orgId=$orgId&year=$year") {
                addHeader("Authorization", getVariable())
            }.await()
            val p = GsonUtils.fromJson<JurisdicDiseaseBean>(result, JurisdicDiseaseBean::class.java)
            // The labels are filled only when the success flag is true. Any other result resets
            // all three to "-".
            if (p.success) {
                requireView().findViewById<TextView>(R.id.tvcount).text = "${p.data?.count}次"
                requireView().findViewById<TextView>(R.id.tvFrequency).text = "${p.data?.frequency}次/周"
                // An empty or null date shows "-". The leading "" makes the whole expression a
                // String.
                requireView().findViewById<TextView>(R.id.tvData).text = "" + if(TextUtils.isEmpty(p.data?.date)) "-" else p.data?.date
            } else {
                requireView().findViewById<TextView>(R.id.tvcount).text = "-"
                requireView().findViewById<TextView>(R.id.tvFrequency).text = "-"
                requireView().findViewById<TextView>(R.id.tvData).text = "-"
            }
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(orgId:String, year:String,typeName:String,count:String) =
            OutpatientTab2Fragment().apply {

                // This runs with the new fragment as receiver, so the private key fields of the
                // class can be reached here.
                arguments = Bundle().apply {
                    putString(ORGIDPARAM, orgId)
                    putString(YEARPARAM, year)
                    putString(TYPENAMEPARAM, typeName)
                    putString(RKCOUNTPARAM, count)
                }
            }
    }
}
