/*
 * Holds the selected visit entries for a visit model screen. addSku installs a new list, and the
 * other methods find entries by skuId and edit them in place. Only addSku assigns
 * selectSkuList.value, so only it notifies LiveData observers. The later edits change objects that
 * are already published, and each does nothing while no list has been set.
 */
package com.velveno.home.visit.institut.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.velveno.date.ResultSkuVData
import com.velveno.date.vo.PicArr
import com.velveno.date.vo.TgsVisitDetail
import java.util.Collections

class ModelVisitViewModel : ViewModel() {
    var selectSkuList = MutableLiveData<ArrayList<TgsVisitDetail>>()

    /**
     * The copy is shallow: for an input of three details, newArray gets the same three objects.
     * Edits made here therefore also change the caller's objects, but adding or removing items in
     * either list leaves the other unchanged. addAll must run first because Collections.copy needs
     * the destination to be at least as long as the source.
     */
    fun addSku(list: ArrayList<TgsVisitDetail>) {
        val newArray = ArrayList<TgsVisitDetail>()
        newArray.addAll(list)
        Collections.copy(newArray, list)
        selectSkuList.value = newArray
    }

    //增加拜访目的
    fun addPurpose(data: TgsVisitDetail, purpose: String) {
        val originalArray = selectSkuList.value
        originalArray?.let {
            for (item in it) {
                if (data.skuId == item.skuId) {
                    if (item.visitObjective == purpose) {
                        return
                    } else {
                        item.visitObjective = purpose
                    }
                    break
                }
            }
        }
    }

    fun addResult(data: TgsVisitDetail, result: String) {
        val originalArray = selectSkuList.value
        originalArray?.let {
            for (item in it) {
                if (data.skuId == item.skuId) {
                    if (item.visitResult == result) {
                        return
                    } else {
                        item.visitResult = result
                    }
                    break
                }
            }
        }
    }

    fun setOpen(data: TgsVisitDetail, isOpen: Boolean) {
        val originalArray = selectSkuList.value
        originalArray?.let {
            for (item in it) {
                // Unlike addPurpose and addResult, this does not stop at the first match.
                if (data.skuId == item.skuId) {
                    run {
                        item.open = if (isOpen) 1 else 0
                    }
                }
            }
        }
    }

    fun addPicture(data: TgsVisitDetail, picArr: PicArr) {
        val originalArray = selectSkuList.value
        originalArray?.let {
            for (item in it) {
                if (data.skuId == item.skuId) {
                    var list = item.tgsVisitPics
                    if (list == null) {
                        list = ArrayList()
                        list.add(picArr)
                    } else {
                        (list as ArrayList<PicArr>).add(picArr)
                    }
                    item.tgsVisitPics = list
                    break
                }
            }
        }
    }

    fun removePicture(data: TgsVisitDetail, picArr: PicArr) {
        selectSkuList.value?.let {
            for (item in it) {
                if (data.skuId == item.skuId) {
                    item.tgsVisitPics?.let { list ->
                        (list as ArrayList<PicArr>).remove(picArr)
                        item.tgsVisitPics = list
                        return
                    }
                }
            }
        }
    }

    fun upSkuXiangguanList(data: TgsVisitDetail?, selectList: ArrayList<ResultSkuVData>) {
        selectSkuList.value?.let {
            it.forEach {
                // There is no break, so every matching entry is updated, and data itself is left
                // unchanged. With data null the left side is null, so only entries whose skuId is
                // null can match.
                if (data?.skuId == it.skuId) {
                    it.tgsVisitCompetitors = selectList
                }
            }
        }
    }
}
