package com.velveno.home.visit.education.fragment.operation

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.drake.net.Get
import com.velveno.base.bean.visit.ResultPeopleData
import com.velveno.base.utils.Dep
import com.velveno.base.utils.TimeUtils
import com.velveno.base.utils.Utils
import com.velveno.base.utils.deepCopy
import com.velveno.date.PeopleDirectores
import com.velveno.date.ResultEductionDetails
import com.velveno.date.ResultFileEnclosureData
import com.velveno.date.vo.FileListVo
import com.velveno.date.vo.FileVos
import com.velveno.home.R

import kotlinx.coroutines.coroutineScope

/**
 * Loads one education record by id and fills both the offline (type1) and online (type3) form
 * fields from it.
 */
suspend fun EditEducationActivity.getData(educationId: Int?) {
    val response = coroutineScope {
        val deferred = Get<ResultEductionDetails>("/tgsAPI/education/$educationId") {
            addHeader("Authorization", variable)
        }
        deferred.await()
    }
    postEductionDetails = response.data

    val taskIsOnline = postEductionDetails?.isOnline

    // Only an exact "线上" gets the online label; null or any other value shows "线下".
    if ("线上" == taskIsOnline) {
        findViewById<TextView>(R.id.tv_education_line).text = "线上"
    } else {
        findViewById<TextView>(R.id.tv_education_line).text = "线下"
    }
    var type1: String? = ""

    // Joins director names with commas, e.g. "A", "B" gives "A,B". Every director is also added to
    // selectPeople.
    if (null != postEductionDetails?.publicityDirectors) {
        postEductionDetails?.publicityDirectors?.forEachIndexed { index, bean: PeopleDirectores ->
            selectPeople.add(ResultPeopleData.create(bean.publicityDirector, bean.tgsUserId))
            type1 = if (0 == index) {
                bean.publicityDirector
            } else {
                "${type1},${bean.publicityDirector}"
            }
        }
        if (!TextUtils.isEmpty(type1)) {
            findViewById<TextView>(R.id.etPeople1).text = type1
        }
        if (!TextUtils.isEmpty(type1)) {
            findViewById<TextView>(R.id.etPeople3).text = type1
        }
    }
    findViewById<TextView>(R.id.tvArea).text = postEductionDetails?.areaName //选择所属大区
    findViewById<TextView>(R.id.tvSku).text = postEductionDetails?.skuName
    //隐藏布局
    findViewById<LinearLayout>(R.id.lltype1).visibility = View.GONE
    // Both layouts are hidden first so that exactly one of them ends up visible.
    findViewById<LinearLayout>(R.id.lltype3).visibility = View.GONE
    // A null or unrecognised isOnline still reaches the type-name checks. An unknown type name
    // falls back to the offline layout.
    if ("线下" == taskIsOnline) {
        findViewById<LinearLayout>(R.id.lltype1).visibility = View.VISIBLE
    } else {
        if ("传统媒体宣传" == postEductionDetails?.educationTypeName) {
            findViewById<LinearLayout>(R.id.lltype3).visibility = View.VISIBLE

            // Traditional media shows 阅读量 and hides ll_lin3; new media (播放量) and network (阅读量)
            // both show ll_lin3.
            findViewById<TextView>(R.id.tvPlayNum).text = "阅读量"
            findViewById<LinearLayout>(R.id.ll_lin3).visibility = View.GONE
        } else if ("新媒体宣传" == postEductionDetails?.educationTypeName) {
            findViewById<LinearLayout>(R.id.lltype3).visibility = View.VISIBLE

            findViewById<TextView>(R.id.tvPlayNum).text = "播放量"
            findViewById<LinearLayout>(R.id.ll_lin3).visibility = View.VISIBLE
        } else if ("网络宣传" == postEductionDetails?.educationTypeName) {
            findViewById<LinearLayout>(R.id.lltype3).visibility = View.VISIBLE

            findViewById<TextView>(R.id.tvPlayNum).text = "阅读量"
            findViewById<LinearLayout>(R.id.ll_lin3).visibility = View.VISIBLE
        } else {
            // 线下
            findViewById<LinearLayout>(R.id.lltype1).visibility = View.VISIBLE
        }
    }

    //类型
    findViewById<TextView>(R.id.tvType).text = postEductionDetails?.educationTypeName
    if (!TextUtils.isEmpty(postEductionDetails?.beginTime)) {
        val tspStart: String = TimeUtils.getString2yyss(postEductionDetails?.beginTime!!)
        findViewById<TextView>(R.id.tvBeginTime1).text = tspStart // 线下
    }
    if (!TextUtils.isEmpty(postEductionDetails?.endTime)) {
        val tspStart: String = TimeUtils.getString2yyss(postEductionDetails?.endTime!!)
        findViewById<TextView>(R.id.tvEndTime1).text = tspStart // 线下
    }
    if (!TextUtils.isEmpty(postEductionDetails?.address)) {
        findViewById<EditText>(R.id.etAddress1).setText(postEductionDetails?.address) // 线下
    }
    if (!TextUtils.isEmpty(postEductionDetails?.theme)) {
        findViewById<EditText>(R.id.etTheme1).setText(postEductionDetails?.theme) // 线下
    }

    // The theme goes into both the offline and the online field.
    if (!TextUtils.isEmpty(postEductionDetails?.theme)) {
        findViewById<EditText>(R.id.etTheme3).setText(postEductionDetails?.theme) // 线上
    }
    if (!TextUtils.isEmpty(postEductionDetails?.media)) {
        findViewById<EditText>(R.id.etMedia3).setText(postEductionDetails?.media) // 线上
    }
    if (!TextUtils.isEmpty(postEductionDetails?.mediaAccount)) {
        findViewById<EditText>(R.id.mediaAccount3).setText(postEductionDetails?.mediaAccount) // 线上
    }
    if (!TextUtils.isEmpty(postEductionDetails?.title)) {
        findViewById<EditText>(R.id.etTitle3).setText(postEductionDetails?.title)
    }
    if (!TextUtils.isEmpty(postEductionDetails?.releaseTime)) {
        findViewById<TextView>(R.id.etReleaseTime3).text = postEductionDetails?.releaseTime
        // The darker text colour is applied only when a release time is present.
        findViewById<TextView>(R.id.etReleaseTime3).setTextColor(ContextCompat.getColor(this, R.color.color_blackd9))
    }
    if (!TextUtils.isEmpty(postEductionDetails?.playbackNumber)) {
        findViewById<EditText>(R.id.etReadNumber3).setText(postEductionDetails?.playbackNumber)
    }
    if (!TextUtils.isEmpty(postEductionDetails?.link)) {
        findViewById<EditText>(R.id.etLine3).setText(postEductionDetails?.link)
    }


    //必填罗列
    val dataBeans: ArrayList<FileVos> = postEductionDetails?.fileVos as ArrayList<FileVos>
    // This stays hidden unless the last module is a custom one.
    findViewById<RelativeLayout>(R.id.llAddFile).visibility = View.GONE

    if (dataBeans.isNotEmpty()) {
        val showList = ArrayList<FileVos>()

        dataBeans.forEachIndexed { index, bean: FileVos ->
            val moduleFile: ResultFileEnclosureData = bean.moduleFile
            val fileList: List<FileListVo>? = bean.fileList

            val whetherRequire: Int? = moduleFile.whetherRequire
            // Required modules are always shown. Optional non-custom modules go into allNotList.
            // Optional modules that already have files are shown, and non-custom ones among them
            // also go into selectList.
            if (1 == whetherRequire) {
                showList.add(bean)
            } else {
                if (1 == moduleFile.whetherCustom) {
                    /** 自定义的不要放在allNotList中 **/
                } else {
                    allNotList.add(bean)
                }
                if (null != fileList && fileList.isNotEmpty()) {
                    showList.add(bean)
                    if (1 != moduleFile.whetherCustom) { //自定义的不要放在选择上传中
                        selectList.add(bean)
                    }
                }
            }
        }
        // The adapter receives the required modules plus the optional ones that already hold
        // files.
        fileAdapter.refreshData(showList)

        // Only the last entry decides whether a custom module can be added. Its template is
        // deep-copied, its files are cleared and it is stamped with today's date.
        val last: FileVos = dataBeans[dataBeans.size - 1]
        if (1 == last.moduleFile.whetherCustom) {
            val value = Dep(last.moduleFile)
            val copy = (value.deepCopy())
            copy.a.fileVos = ArrayList()
            copy.a.createTime = TimeUtils.getTodayString()
            copy.a.updateTime = TimeUtils.getTodayString()
            enclosureData = copy.a
            findViewById<RelativeLayout>(R.id.llAddFile).visibility = View.VISIBLE
        }

        if (allNotList.isEmpty()) {
            findViewById<RelativeLayout>(R.id.ll_select_other).visibility = View.GONE
        } else {
            // The picker for other modules appears only when there are optional non-custom
            // modules.
            findViewById<RelativeLayout>(R.id.ll_select_other).visibility = View.VISIBLE
        }

    }

    checkForm()
    //滚到顶部
    Utils.scrollView2Top(findViewById<ScrollView>(R.id.scrollView))
}
