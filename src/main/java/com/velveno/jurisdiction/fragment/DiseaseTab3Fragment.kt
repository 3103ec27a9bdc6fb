/*
 * Shows population and GDP values passed in as arguments, and loads visit statistics for an org
 * and year from the server. newInstance stores four strings in the arguments. initView reads them,
 * styles the two titles, formats the count and GDP with units, then sends an authorised GET
 * request. The JSON reply is parsed into JurisdicDiseaseBean. On success it fills the count, date
 * and frequency views; otherwise each of them shows "-".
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

class DiseaseTab3Fragment : BaseFragment() {
   var orgId = "";
    var year = ""
    var rkCount = ""
    var rkGdp = ""

    /**
     * These keys are instance properties. The apply block in newInstance reads them from the new
     * fragment, so the keys written there match the keys read in initView.
     */
    private var ORGIDPARAM = "ORGIDPARAM"
    private var YEARPARAM = "YEARPARAM"
    private var COUNTARAM = "COUNTPARAM"
    private var GDPARAM = "GDPPARAM"


    override fun getLayoutId(): Int = R.layout.fragment_diseasse_tab3

    override fun initView() {

        arguments?.let {
            // A missing argument makes getString return null, and the template turns that into the
            // text "null". The checks further down test for that text.
            orgId = "${it.getString(ORGIDPARAM)}"
            year = "${it.getString(YEARPARAM)}"
            rkCount = "${it.getString(COUNTARAM)}"
            rkGdp =  "${it.getString(GDPARAM)}"
        }

        // Drawing the fill plus a 0.7px stroke makes these titles look slightly heavier than
        // regular text.
        requireView().findViewById<TextView>(R.id.title_one).paint.style =
            Paint.Style.FILL_AND_STROKE
        requireView().findViewById<TextView>(R.id.title_one).paint.strokeWidth = 0.7F
        requireView().findViewById<TextView>(R.id.title_two).paint.style =
            Paint.Style.FILL_AND_STROKE
        requireView().findViewById<TextView>(R.id.title_two).paint.strokeWidth = 0.7F

        if("null" == rkCount) {
            requireView().findViewById<TextView>(R.id.tv_rk_count).text = "-"
        } else {
            // Appends a unit to the value, for example "1200" gives "1200人". An empty string still
            // gets the unit and shows "-人".
            requireView().findViewById<TextView>(R.id.tv_rk_count).text = "${"${if (TextUtils.isEmpty(rkCount)) "-" else rkCount}"}人"
        }
        if("null" == rkGdp) {
            requireView().findViewById<TextView>(R.id.tv_rk_gdp).text = "-"
        } else {
            // Same as the count: "5000" gives "5000元", and an empty value shows "-元".
            requireView().findViewById<TextView>(R.id.tv_rk_gdp).text = "${"${if (TextUtils.isEmpty(rkGdp)) "-" else rkGdp}"}元"
        }

        // Runs the request in a coroutine scope tied to this fragment's lifecycle, so the view
        // updates below run only while that scope is alive.
        scopeNetLife {
            // orgId and year are inserted as they are. A missing argument appears here as the text
            // "null".
            var url = "/tgsAPI/jurisdictionCdc/selectVisitByCdcId?orgId=$orgId&year=$year"
            var json = Get<String>(url) {
                        addHeader("Authorization", getVariable())
                    }.await()
            var dataHere=GsonUtils.fromJson<JurisdicDiseaseBean>(json,JurisdicDiseaseBean::class.java)
                if(dataHere?.success!!){
                    requireView().findViewById<TextView>(R.id.tvcount).text = "${dataHere.data?.count}次"
                    // Shows "-" when the date is null or empty, and the date text otherwise.
                    requireView().findViewById<TextView>(R.id.tvData).text = "${if (TextUtils.isEmpty(dataHere.data?.date)) "-" else dataHere.data?.date}"
                    requireView().findViewById<TextView>(R.id.tvFrequency).text = "${dataHere.data?.frequency}次/周"
                } else {
                    requireView().findViewById<TextView>(R.id.tvcount).text = "-"
                    requireView().findViewById<TextView>(R.id.tvData).text = "-"
                    requireView().findViewById<TextView>(R.id.tvFrequency).text = "-"
                }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(orgId: String, year: String, count: String, gdp: String) =
            DiseaseTab3Fragment().apply {
                arguments = Bundle().apply {
                    putString(ORGIDPARAM,orgId)
                    putString(YEARPARAM,year)
                    putString(COUNTARAM,count)
                    putString(GDPARAM,gdp)
                }
            }
    }


}
