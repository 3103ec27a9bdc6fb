/*
 * Fills a read-only details screen from one Order. initView hands the order to setDetails, which
 * writes the text fields, turns numeric state codes into labels and formats money through
 * handlePrice. A null order leaves every view as the layout defines it.
 */
package com.velveno.contract.fragment

import android.annotation.SuppressLint
import android.text.TextUtils
import com.velveno.base.fragment.BaseFragment
import com.velveno.contract.R
import com.velveno.contract.bean.Order
import kotlinx.android.synthetic.main.fragment_details_one.*
import java.text.DecimalFormat

class DetailsOneFragment(var order: Order? = null) : BaseFragment() {
    companion object {
        @JvmStatic
        fun newInstance(order: Order?) = DetailsOneFragment(order)
    }

    override fun getLayoutId() = R.layout.fragment_details_one

    override fun initView() {
        if (order != null) {
            setDetails(order!!)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setDetails(order: Order) {
        tv_jf.text = order.cdcName
        tv_yf.text = order.mfrsName
        tv_cp.text = order.vaccineSkuName
        tv_htbh.text = order.orderNo
        tv_htrq.text = order.contractDate
        // Blank or null optional fields show "-" instead of an empty label.
        tv_cptym.text = if (TextUtils.isEmpty(order.commonName)) "-" else order.commonName
        tvgg.text = if (TextUtils.isEmpty(order.commonSpec)) "-" else order.commonSpec
        tv_dw.text = if (TextUtils.isEmpty(order.unit)) "-" else order.unit
        tv_jx.text = if (TextUtils.isEmpty(order.dosageForm)) "-" else order.dosageForm
        tv_num.text = "" + order.applyCount + (order.unit ?: "")
        tv_dj.text = handlePrice(order.unitPrice) + "元"
        // The total is price times count before formatting, e.g. 2.5 × 4 = 10.0 gives "10".
        tv_je.text = handlePrice(order.unitPrice * order.applyCount) + "元"
        // Codes outside 1–8 match no branch, so the label keeps its previous text. billState below
        // behaves the same for values outside 0–2.
        when (order.state) {
            1 -> tv_lz_count.text = "发货未完成"
            2 -> tv_lz_count.text = "发货已完成"
            3 -> tv_lz_count.text = "到货未完成"
            4 -> tv_lz_count.text = "到货已完成"
            5 -> tv_lz_count.text = "回款未完成"
            6 -> tv_lz_count.text = "已完成"
            7 -> tv_lz_count.text = "已作废"
            8 -> tv_lz_count.text = "已中止"
        }
        when (order.billState) {
            0 -> tvstaty.text = "部分开发票"
            1 -> tvstaty.text = "全部开发票"
            2 -> tvstaty.text = "暂无"
        }

    }

    /**
     * 处理价格
     */
    private fun handlePrice(price: Double): String {
        val df = DecimalFormat("#####0.00")
        val result = df.format(price)
        // The pattern keeps at least one integer digit and exactly two decimals, then a zero
        // fraction is dropped: 3.456 gives "3.46", and 12.0 gives "12.00", then "12". 12.5 stays
        // "12.50".
        return result.replace(".00", "")
    }
}
