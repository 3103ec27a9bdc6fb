/*
 * Shows a full-screen list of SKUs in which the user toggles the ones to keep, then returns that
 * choice through setItemClickener. The caller sets allList and setletList before the popup is
 * shown. onCreate sorts allList in place and copies setletList into a private working list, and
 * the adapter shares that working list by reference. Row taps, the select-all toggle and the
 * submit button all edit or read the working list, and submit refuses to return an empty
 * selection.
 */
package com.velveno.home.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.impl.FullScreenPopupView
import com.velveno.date.vo.TgsVisitDetail
import com.velveno.home.R
import com.velveno.home.adapter.EditVisitFullSkuAdapter

class EditVisitFullSkuDialog(context: Context): FullScreenPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_visit_sku_fullpopup
    }

    private val adapter: EditVisitFullSkuAdapter by lazy {
        EditVisitFullSkuAdapter()
    }

    var allList: ArrayList<TgsVisitDetail> = arrayListOf()//当前网点的所有的sku
    @JvmName("allListValue") fun setAllList(value: ArrayList<TgsVisitDetail>) { allList = value }

    /**
     * Read only once in onCreate; its entries are copied into the working list, and the list
     * itself is not edited.
     */
    var setletList: ArrayList<TgsVisitDetail> = arrayListOf()//当前网点选中的sku
    @JvmName("setletListValue") fun setSetletList(value: ArrayList<TgsVisitDetail>) { setletList = value }

    /**
     * Working copy that every handler edits and that submit hands back.
     */
    private var setletList1: ArrayList<TgsVisitDetail> = arrayListOf()//当前网点选中的sku

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tvSbmit).setOnClickListener {
            // Blocks submission with a toast when nothing is selected, which can happen after the
            // select-all toggle clears everything.
            if (setletList1.size == 0) {
                ToastUtils.showShort("至少选择一个SKU")
                return@setOnClickListener
            }
            itemClickener?.onClick(setletList1)
            dismiss()
        }


        // Sorts the caller's own list object using TgsVisitDetail's natural ordering.
        allList.sort()
        adapter.replaceData(allList)

        findViewById<TextView>(R.id.tvSbmit).text = "完成选择(${setletList.size})"
        setletList1.clear()
        //拷贝选中的数据
        setletList1.addAll(setletList)
        // The adapter holds this same list object, so later edits appear after
        // notifyDataSetChanged without assigning it again.
        adapter.setletList = setletList1
        // Starts the toggle with the clear-all label when every SKU is already selected; only the
        // counts are compared.
        if (adapter.setletList.size == allList.size) {
            findViewById<TextView>(R.id.tvSelectAll).text = "全不选"
        }

        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setOnItemClickListener { _, _, i ->
            val item = adapter.getItem(i) as TgsVisitDetail //获取这条数据
            // Collects every selected entry that has the tapped skuId, so duplicates of one SKU
            // are removed together.
            val lit: ArrayList<TgsVisitDetail> = arrayListOf()
            for (detail in setletList1) {
                if (item.skuId == detail.skuId) {
                    lit.add(detail)
                }
            }
            // For example, with three SKUs selected and the tapped one among them, the selection
            // drops to two; with only one selected, the tap is refused so the last SKU stays.
            if (lit.isNotEmpty()) {
                //包含则移除，并且至少要包含一个
                if (setletList1.size == 1) {
                    ToastUtils.showShort("至少选择一个SKU")
                    return@setOnItemClickListener
                } else {
                    setletList1.removeAll(lit)
                }
            } else {
                //不包含则插入
                setletList1.add(item)
            }
            findViewById<TextView>(R.id.tvSbmit).text = "完成选择(${setletList1.size})"
            adapter.notifyDataSetChanged()
        }
        findViewById<TextView>(R.id.tvSelectAll).setOnClickListener {
            //全部选中或者全部不选
            setletList1.clear()
            // The toggle's current label decides the action: the select-all label fills the list
            // with every SKU, any other label leaves it empty, and then the label flips.
            if ("全选" == findViewById<TextView>(R.id.tvSelectAll).text.toString()) {
                findViewById<TextView>(R.id.tvSelectAll).text = "全不选"
                setletList1.addAll(allList)
            } else {
                findViewById<TextView>(R.id.tvSelectAll).text = "全选"
            }
            findViewById<TextView>(R.id.tvSbmit).text = "完成选择(${setletList1.size})"
            adapter.notifyDataSetChanged()
        }
    }




    /**
     * On submit it receives the working selection list itself.
     */
    var itemClickener: setItemClickener? = null
    @JvmName("itemClickenerValue") fun setItemClickener(value: setItemClickener?) { itemClickener = value }

    interface setItemClickener {
        fun onClick(list: ArrayList<TgsVisitDetail>)
    }
}
