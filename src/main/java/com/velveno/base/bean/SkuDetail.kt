/*
 * Bundles a VisitOrder, stock list, VisitBackmoney and competitor list into one Parcelable that
 * @Parcelize generates.
 */
package com.velveno.base.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SkuDetail(
    var visitOrder: VisitOrder?,
    var visitStockList: ArrayList<VisitStockList>?,
    var visitBackmoney: VisitBackmoney?,
    var competitorList: ArrayList<CompetitorList>?
) : Parcelable
