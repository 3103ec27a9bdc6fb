package com.velveno.home.visit.meeting.fragment.operation

import android.app.Activity
import android.view.View
import android.widget.RelativeLayout
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Get
import com.velveno.base.utils.Dep
import com.velveno.base.utils.deepCopy
import com.velveno.date.ResultFileEnclosure
import com.velveno.date.ResultFileEnclosureData
import com.velveno.home.R
import kotlinx.coroutines.CoroutineScope

class AddMeetingActivity : Activity() {

    /**
     * Loads the attachment list for moduleType. A non-200 code, null data or an empty list each
     * leave the adapter empty and both rows hidden.
     */
    private suspend fun CoroutineScope.getFileList(moduleType: Int) {
        val c = Get<ResultFileEnclosure>("/tgsAPI/file/list?module=2&moduleType=${moduleType}"){
            addHeader("Authorization",getVariable());
        }.await()
        if (c.code == 200){
            val data = c.data
            if (data!=null){
                if (data.isNotEmpty()){
                    // Clears the old lists and hides both rows before rebuilding, so a repeat call
                    // keeps no earlier entries and each row shows only if this response earns it.
                    selectList.clear()
                    allNotList.clear()
                    findViewById<RelativeLayout>(R.id.tvAddFile).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.ll_select_other).visibility = View.GONE
                    // The last entry is the template for user-defined attachments
                    val last = data[data.size-1]
                    // If the last entry is not custom, enclosureData keeps whatever it held before
                    // and tvAddFile stays hidden.
                    if (last.whetherCustom == 1){
                        enclosureData = Dep(last).deepCopy().a
                        findViewById<RelativeLayout>(R.id.tvAddFile).visibility = View.VISIBLE
                    }
                    val lists = arrayListOf<ResultFileEnclosureData>()
                    for (d in data){
                        // Required entries, custom or not, go to the adapter. Optional non-custom
                        // ones feed ll_select_other. Optional custom entries go nowhere.
                        if (d.whetherRequire == 1){
                            lists.add(d)
                        }else if (d.whetherCustom != 1){
                            allNotList.add(d)
                        }
                    }
                    editImageAdapter.refreshData(lists)
                    checkForm()
                    if (allNotList.isEmpty()){
                        findViewById<RelativeLayout>(R.id.ll_select_other).visibility = View.GONE
                    }else{
                        findViewById<RelativeLayout>(R.id.ll_select_other).visibility = View.VISIBLE
                    }
                }else{
                    editImageAdapter.refreshData(arrayListOf())
                    findViewById<RelativeLayout>(R.id.ll_select_other).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.tvAddFile).visibility = View.GONE
                }
            }else{
                ToastUtils.showShort("获取数据失败")
                editImageAdapter.refreshData(arrayListOf())
                findViewById<RelativeLayout>(R.id.ll_select_other).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.tvAddFile).visibility = View.GONE
            }
        }else{
            ToastUtils.showShort(c.msg)
            editImageAdapter.refreshData(arrayListOf())
            findViewById<RelativeLayout>(R.id.ll_select_other).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.tvAddFile).visibility = View.GONE
        }
    }

}
