/*
 * Loads the attachment slots for a module type and splits them into required, optional and
 * custom-template entries on the activity. Required entries fill the edit adapter. Optional
 * non-custom entries go into allNotList for the selection dialog. A custom entry at the end
 * becomes enclosureData for the add-custom dialog. On a non-200 code or an empty list, the adapter
 * is cleared and both add controls are hidden.
 */
package com.velveno.home.visit.education.fragment.operation

import android.view.View
import android.widget.RelativeLayout
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Get
import com.velveno.date.ResultFileEnclosure
import com.velveno.date.vo.FileVos
import com.velveno.home.R
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.getFileList(
    activity: AddEducationActivity,
    moduleType:Int,
){
    // module is fixed at 1, and only moduleType varies between calls.
    val httpUrl = "/tgsAPI/file/list?module=1&moduleType=$moduleType"
    val deferred = Get<ResultFileEnclosure>(httpUrl){
        addHeader("Authorization", activity.getVariable())
    }
    val result = deferred.await()
    if (result.code == 200) {
        // A null or empty list falls to the else branch below, which resets the adapter and hides
        // both buttons.
        if (result.data!= null&&result.data!!.isNotEmpty()) {
            // Both lists are cleared first, so a repeated call replaces the earlier selection
            // instead of appending to it.
            activity.allNotList.clear()
            activity.selectList.clear()
            val listFileVo: MutableList<FileVos> = ArrayList()
            for (bean in result.data!!) {
                val vos = FileVos(
                    bean.moduleFileId,
                    ArrayList(),
                    bean,
                    bean.name!!
                )
                // Each entry is either required, optional, or custom; custom entries are never
                // added to either list. Example: [A require=1, B, C custom=1] gives adapter [A],
                // allNotList [B] and enclosureData C.
                if (bean.whetherRequire==1){
                    listFileVo.add(vos)
                }else if (bean.whetherCustom!=1){

                    activity.allNotList.add(vos)
                }

            }
            activity.getEditImageAdapter().refreshData(listFileVo)
            activity.checkForm()
            // Both controls are hidden first, and each is shown again only when its own condition
            // below holds.
            activity.findViewById<RelativeLayout>(R.id.tvAddFile).visibility = View.GONE
            activity.findViewById<RelativeLayout>(R.id.ll_select_other).visibility = View.GONE
            // the last entry, when custom, is the template for user-defined attachments
            if (result.data!![result.data!!.size-1].whetherCustom == 1){
                activity.enclosureData = result.data!![result.data!!.size-1]
                activity.findViewById<RelativeLayout>(R.id.tvAddFile).visibility = View.VISIBLE
                activity.allNotList.remove(FileVos(
                    result.data!![result.data!!.size-1].moduleFileId,
                    ArrayList(),
                    result.data!![result.data!!.size-1],
                    result.data!![result.data!!.size-1].name!!
                ))
            }
            // The "select other" control appears only when at least one optional entry remains to
            // pick from.
            if (activity.allNotList.isEmpty()){
                activity.findViewById<RelativeLayout>(R.id.ll_select_other).visibility = View.GONE
            }else{
                activity.findViewById<RelativeLayout>(R.id.ll_select_other).visibility = View.VISIBLE
            }
        } else {
            activity.getEditImageAdapter().refreshData(mutableListOf())
            activity.findViewById<RelativeLayout>(R.id.ll_select_other).visibility = View.GONE
            activity.findViewById<RelativeLayout>(R.id.tvAddFile).visibility = View.GONE
        }
    } else {
        // The server message is shown, then the screen gets the same reset as an empty list.
        ToastUtils.showShort(result.msg)
        activity.getEditImageAdapter().refreshData(mutableListOf())
        activity.findViewById<RelativeLayout>(R.id.ll_select_other).visibility = View.GONE
        activity.findViewById<RelativeLayout>(R.id.tvAddFile).visibility = View.GONE
    }
}
