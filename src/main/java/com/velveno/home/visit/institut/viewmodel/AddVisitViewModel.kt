/*
 * Keeps the selected visit entries for a visit form and edits them in place, matching each by
 * skuId against the passed-in detail. Every method does nothing while selectSkuList has no value.
 * None of them assigns a new value, so these edits do not notify LiveData observers. The entries
 * change by reference, so any other holder of the same TgsVisitDetail objects sees the change.
 */
package com.velveno.home.visit.institut.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.velveno.date.ResultSkuVData
import com.velveno.date.vo.PicArr
import com.velveno.date.vo.TgsVisitDetail

class AddVisitViewModel : ViewModel() {
    /**
     * Starts with no value, so each edit below does nothing until a list is set.
     */
    var selectSkuList = MutableLiveData<ArrayList<TgsVisitDetail>>()

    //增加拜访目的
    fun addPurpose(data: TgsVisitDetail, purpose: String) {
        val originalArray = selectSkuList.value
        originalArray?.let {
            for (item in it) {
                if (data.skuId == item.skuId) {
                    // An equal value ends the method early. A different value is written, and the
                    // break then stops at the first entry with that skuId.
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

    //增加拜访目的自定义内容
    fun addPurposeRemarkId(data: TgsVisitDetail, visitObjectiveRemarkId: String) {
        val originalArray = selectSkuList.value
        originalArray?.let {
            for (item in it) {
                if (data.skuId == item.skuId) {
                    if (item.visitObjectiveRemarkId == visitObjectiveRemarkId) {
                        return
                    } else {
                        item.visitObjectiveRemarkId = visitObjectiveRemarkId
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
                // There is no break here, so every entry sharing the skuId gets the flag, stored
                // as 1 for open and 0 for closed.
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
                    // A detail with no pictures yet gets a fresh list, and the assignment below
                    // attaches that new list to the entry.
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
                    // An entry whose picture list is null is skipped, and the loop goes on to
                    // later entries with the same skuId. The first non-null list ends the method
                    // after the first element equal to picArr is removed.
                    item.tgsVisitPics?.let { list ->
                        (list as ArrayList<PicArr>).remove(picArr)
                        item.tgsVisitPics = list
                        return
                    }
                }
            }
        }
    }

    /**
     * This writes to data itself and to the first list entry with the same skuId. It only runs when
     * selectSkuList holds a value.
     */
    fun upSkuXiangguanList(data: TgsVisitDetail?, selectList: ArrayList<ResultSkuVData>) {
        selectSkuList.value?.let {
            // data and the matched entry end up holding the same selectList instance, so later
            // changes to that list show in both.
            data?.tgsVisitCompetitors = selectList
            for (item in it) {
                if (data != null && data.skuId == item.skuId) {
                    item.tgsVisitCompetitors = selectList
                    break
                }
            }
        }
    }
}
