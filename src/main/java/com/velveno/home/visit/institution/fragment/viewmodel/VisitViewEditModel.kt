/*
 * Holds the list of SKU visit entries being edited and applies per-entry changes, finding the
 * entry by skuId. Each edit method reads skuList.value and does nothing when it is null, so change
 * must be called first to seed the list. Most methods use a non-local return inside forEach, which
 * leaves the method right after the first match. Purpose and result edits change the entry in
 * place and report the new text through restultP and restultM rather than re-posting skuList. List
 * and picture edits re-post skuList so its observers redraw, and setting value on LiveData must
 * happen on the main thread.
 */
package com.velveno.home.visit.institution.fragment.viewmodel

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.velveno.date.ResultSkuVData
import com.velveno.date.vo.PicArr
import com.velveno.date.vo.TgsVisitDetail

class VisitViewEditModel : ViewModel() {
    var skuList: MutableLiveData<ArrayList<TgsVisitDetail>> = MutableLiveData()
    /**
     * Gets the new purpose text only when addPurpose actually changes an entry.
     */
    var restultP: MutableLiveData<String> = MutableLiveData()
    /**
     * Gets the new result text only when addResult actually changes an entry.
     */
    var restultM: MutableLiveData<String> = MutableLiveData()

    /**
     * Stores the caller's list itself, so the later in-place edits also change the list the caller
     * passed in.
     */
    fun change(data: ArrayList<TgsVisitDetail>) {
        skuList.value = data
    }


    /**
     * 添加sku
     */
    fun addSkuData(data: TgsVisitDetail) {
        val list = skuList.value
        if (list != null) {
            // replace any entry with the same sku
            list.removeAll { tgsVisitDetail: TgsVisitDetail -> data.skuId == tgsVisitDetail.skuId }
            // After removeAll, data is appended at the end; e.g. [A(sku 1), B(sku 2)] plus B'(sku
            // 2) becomes [A, B'].
            if (!list.contains(data)) {
                list.add(data)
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
            // Removes only the first entry with this skuId; returning right after removeAt ends
            // the iteration, so the loop never goes on over the shortened list.
            list.forEachIndexed { index: Int, tgsVisitDetail: TgsVisitDetail ->
                if (data?.skuId == tgsVisitDetail?.skuId) {
                    list?.removeAt(index)
                    skuList.value = list
                    return
                }
            }

        }
    }

    /**
     * 添加目的
     */
    fun addPurpose(data: TgsVisitDetail, purpose: String) {
        val list = skuList.value
        if (list != null) {
            list.forEach { tgsVisitDetail: TgsVisitDetail ->
                if (data?.skuId == tgsVisitDetail?.skuId) {
                    if (tgsVisitDetail.visitObjective == purpose) {
                        return
                    }
                    // A null objective and an empty purpose count as unchanged, so clearing an
                    // entry that never had a purpose neither stores "" nor fires restultP.
                    if (tgsVisitDetail.visitObjective == null && TextUtils.isEmpty(purpose)) {
                        return
                    }

                    // skuList is not re-posted here; observers learn of the change only through
                    // restultP.
                    tgsVisitDetail.visitObjective = purpose
                    restultP.value = purpose
                    return
                }
            }


        }
    }

    /**
     * 添加结论
     */
    fun addResult(data: TgsVisitDetail, result: String) {

        val list = skuList.value
        if (list != null) {
            list.forEach { tgsVisitDetail: TgsVisitDetail ->
                if (data?.skuId == tgsVisitDetail?.skuId) {
                    if (tgsVisitDetail.visitResult == result) {
                        return
                    }
                    // Same rule as in addPurpose: a null result plus an empty input counts as
                    // unchanged, and only a real change is posted to restultM.
                    if (tgsVisitDetail.visitResult == null && TextUtils.isEmpty(result)) {
                        return
                    }
                    tgsVisitDetail.visitResult = result
                    restultM.value = result
                    return
                }
            }
        }
    }

    /**
     * 开closed
     */
    fun setOpen(data: TgsVisitDetail, isOpen: Boolean) {
        val list = skuList.value
        if (list != null) {
            list.forEach { tgsVisitDetail: TgsVisitDetail ->
                if (data?.skuId == tgsVisitDetail?.skuId) {
                    // open is stored as 1 or 0, and skuList is not re-posted, so no observer is
                    // notified.
                    tgsVisitDetail.open = if (isOpen) 1 else 0
                    return
                }
            }
        }
    }


    /**
     * 添加照片
     */
    fun addPicture(data: TgsVisitDetail, picArr: PicArr) {
        var list = skuList.value
        if (list != null) {
            list.forEachIndexed { index: Int, tgsVisitDetail: TgsVisitDetail ->
                if (data?.skuId == tgsVisitDetail?.skuId) {
                    val pics = tgsVisitDetail.tgsVisitPics
                    // Creates the picture list on first use; later pictures are appended to the
                    // existing list.
                    if (pics == null) {
                        val array = arrayListOf<PicArr>()
                        array.add(picArr)
                        tgsVisitDetail.tgsVisitPics = array
                    } else {
                        (pics as ArrayList<PicArr>).add(picArr)
                    }
                    // Re-posts the same list instance so observers of skuList redraw the pictures.
                    skuList.value = list
                    return
                }
            }
        }
    }


    /**
     * 删除照片
     */
    fun removePicture(data: TgsVisitDetail, picArr: PicArr) {
        val list = skuList.value
        if (list != null) {
            list.forEachIndexed { index: Int, tgsVisitDetail: TgsVisitDetail ->
                if (data?.skuId == tgsVisitDetail?.skuId) {
                    val pics = tgsVisitDetail.tgsVisitPics
                    // Entries with no picture list are skipped, and the loop goes on to later
                    // entries with the same skuId.
                    if(pics !=null){
                        // The matched entry is taken out and re-added at the end, so removing a
                        // picture moves that SKU to the last position; e.g. removing a picture
                        // from A in [A, B, C] gives [B, C, A].
                        list.removeAt(index)
                        (pics as ArrayList<PicArr>).apply {
                            this.remove(picArr)
                        }
                        tgsVisitDetail.tgsVisitPics = pics
                        list?.add(tgsVisitDetail)
                        skuList.value = list
                        return
                    }

                }
            }
        }
    }


    /**
     * Sets the competitor list on every entry with this skuId, because there is no early return,
     * and does not re-post skuList; a null data matches only entries whose skuId is null.
     */
    fun upSkuXiangguanList(data: TgsVisitDetail?, selectList: ArrayList<ResultSkuVData>) {
        val list = skuList.value
        if (list != null) {
            list.forEach { tgsVisitDetail: TgsVisitDetail ->
                if (data?.skuId == tgsVisitDetail?.skuId) {
                    tgsVisitDetail.tgsVisitCompetitors = selectList
                }
            }
        }
    }
}
