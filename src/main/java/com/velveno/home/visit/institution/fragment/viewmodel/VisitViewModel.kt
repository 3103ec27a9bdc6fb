/*
 * Keeps a visit draft (PostVisitVo) and a separate SKU list, and lets the screen fill in the draft
 * field by field. createPostData must run first, because the draft setters and per-SKU edits find
 * nothing to change while postVisitVo is null. Per-SKU edits here work on the draft's
 * tgsVisitDetails, not on skuList, which only change, addSkuData, removeSkuData and delete touch.
 * Most setters write into the existing draft and then assign that same instance back to
 * postVisitVo so observers fire. addTeacher, addTeamwork and upSkuXiangguanList write without
 * assigning it back.
 */
package com.velveno.home.visit.institution.fragment.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.velveno.date.ResultSkuVData
import com.velveno.date.vo.PicArr
import com.velveno.date.vo.PostVisitVo
import com.velveno.date.vo.TgsVisitDetail

class VisitViewModel : ViewModel() {
    /**
     * Null until createPostData runs, and null again after delete.
     */
    val postVisitVo = MutableLiveData<PostVisitVo>()
    var skuList: MutableLiveData<ArrayList<TgsVisitDetail>> = MutableLiveData()

    fun change(data: ArrayList<TgsVisitDetail>) {
        skuList.value = data
    }


    /**
     * 添加sku
     */
    fun addSkuData(data: TgsVisitDetail) {
        val list = skuList.value
        if (list != null) {
            // Matching here uses equals through contains, not skuId. A newly added SKU has its
            // objective and result cleared and its pictures dropped, so details from an earlier
            // selection of the same object do not carry over.
            if (!list.contains(data)) {
                data?.apply {
                    this.visitObjective = ""
                    this.visitResult = ""
                    this.tgsVisitPics = null
                }
                list?.add(data)
                skuList.value = list
            }
        }

    }


    /**
     * 删除sku
     */
    fun removeSkuData(data: TgsVisitDetail) {
        val list = skuList.value
        if (list != null) {
            // Removes by equality, and only the first equal entry.
            if (list.contains(data)) {
                list?.remove(data)
                skuList.value = list
            }
        }
    }


    /**
     * Writes into the draft without assigning postVisitVo again, so observers are not notified; it
     * does nothing when no draft exists.
     */
    fun addTeacher(visitTeacher: String) {
        val postVisitVos = postVisitVo.value
        postVisitVos?.apply {
            this.visitTeacher = visitTeacher
        }
    }

    /**
     * Same as addTeacher; teamwork may be null and is stored as given.
     */
    fun addTeamwork(teamwork: String?) {
        val postVisitVos = postVisitVo.value
        postVisitVos?.apply {
            this.teamwork = teamwork
        }
    }


    fun createPostData(
        areaName: String,
        cityId: Int,
        countyId: Int,
        latitude: String,
        longitude: String,
        provinceId: Int,
        tgsVisitDetails: ArrayList<TgsVisitDetail>
    ) {
        // Replaces any earlier draft, including fields already set by the up methods.
        postVisitVo.value = PostVisitVo.create(
            visitAddress = areaName,
            cityId = cityId,
            countyId = countyId,
            latitude = latitude,
            longitude = longitude,
            provinceId = provinceId,
            tgsVisitDetails = tgsVisitDetails
        )
    }


    /**
     * Only the address and coordinates change; with no draft, null is posted again and observers
     * receive null.
     */
    fun uploadPostData(areaName: String, latitude: String, longitude: String) {
        val value = postVisitVo.value
        value?.visitAddress = areaName
        value?.latitude = latitude
        value?.longitude = longitude
        postVisitVo.value = value
    }


    /**
     * 添加目的
     */
    fun addPurpose(data: TgsVisitDetail, purpose: String) {
        val visitVo = postVisitVo.value
        val list = visitVo?.tgsVisitDetails
        if (list != null) {
            list.forEach {
                if (data?.skuId == it?.skuId) {
                    if (it.visitObjective == purpose) {
                        return
                    }
                    // The matched entry is removed and re-appended, which moves it to the end of
                    // tgsVisitDetails, and the return right after stops the loop over the changed
                    // list. There is no null-versus-empty check, so an empty purpose is stored.
                    list.remove(it)
                    it?.visitObjective = purpose
                    list.add(it)
                    postVisitVo.value = visitVo
                    return
                }
            }
        }

    }

    /**
     * 添加结论
     */
    fun addResult(data: TgsVisitDetail, result: String) {
        val visitVo = postVisitVo.value
        val list = visitVo?.tgsVisitDetails
        if (list != null) {
            list.forEach {
                if (data?.skuId == it?.skuId) {
                    if (it.visitResult == result) {
                        return
                    }
                    // Follows the same move-to-end path as addPurpose; e.g. updating A's result in
                    // [A, B] gives [B, A].
                    list.remove(it)
                    it?.visitResult = result
                    list.add(it)
                    postVisitVo.value = visitVo
                    return
                }
            }
        }
    }


    /**
     * 开closed
     */
    fun setOpen(data: TgsVisitDetail, isOpen: Boolean) {
        val value = postVisitVo.value
        val list = value?.tgsVisitDetails
        if (list != null) {
            // Matches by equals, not skuId; data itself is the object re-added, and
            // tgsVisitDetails is set back to the same list.
            if (list.contains(data)) {
                list?.remove(data)
                data.open = if (isOpen) 1 else 0
                list?.add(data)
                value?.tgsVisitDetails = list
                postVisitVo.value = value
            }
        }
    }


    /**
     * Like upJgType below, this posts the value again even when it is null.
     */
    fun upVisitType(visitType: Int) {
        val value = postVisitVo.value
        value?.visitType = visitType
        postVisitVo.value = value
    }

    fun upJgType(orgType: Int) {
        val value = postVisitVo.value
        value?.orgType = orgType
        postVisitVo.value = value
    }

    /**
     * This overload sets the organisation id and name, and both may be null.
     */
    fun upJgType(orgId: Int?, visitOrgName: String?) {
        val value = postVisitVo.value
        value?.orgId = orgId
        value?.visitOrgName = visitOrgName
        postVisitVo.value = value
    }

    /**
     * 添加照片
     */
    fun addPicture(data: TgsVisitDetail, picArr: PicArr) {
        val value = postVisitVo.value
        val list = value?.tgsVisitDetails
        if (list != null) {
            list.forEach {
                if (data?.skuId == it?.skuId) {
                    val pics = it.tgsVisitPics
                    // Appends to the existing picture list, or creates the list for the first
                    // picture.
                    if (pics != null) {
                        (pics as ArrayList<PicArr>).add(picArr)
                    } else {
                        val arr = arrayListOf<PicArr>()
                        arr.add(picArr)
                        it.tgsVisitPics = arr
                    }
                    postVisitVo.value = value
                    return
                }
            }
        }
    }


    /**
     * 删除照片
     */
    fun removePicture(data: TgsVisitDetail, picArr: PicArr) {
        val value = postVisitVo.value
        val list = value?.tgsVisitDetails
        if (list != null) {
            list.forEach {
                if (data?.skuId == it?.skuId) {
                    val pics = it.tgsVisitPics
                    // Entries with no pictures are skipped; the entry keeps its position in the
                    // list.
                    if (pics != null) {
                        (pics as ArrayList<PicArr>).remove(picArr)
                        it.tgsVisitPics = pics
                        postVisitVo.value = value
                        return
                    }
                }
            }
        }
    }


    /**
     * Updates every entry with a matching skuId and does not post the draft again.
     */
    fun upSkuXiangguanList(data: TgsVisitDetail?, selectList: ArrayList<ResultSkuVData>) {
        val value = postVisitVo.value
        val list = value?.tgsVisitDetails
        if (list != null) {
            list.forEach {
                if (data?.skuId == it?.skuId) {
                    it.tgsVisitCompetitors = selectList
                }
            }
        }
    }

    /**
     * Drops the visit being written (the draft and its SKUs) once it is saved.
     */
    fun delete() {
        // skuList becomes a fresh empty list rather than null, so the SKU list methods keep
        // working after delete, while the draft methods need createPostData again.
        postVisitVo.value = null
        skuList.value = arrayListOf()
    }
}
