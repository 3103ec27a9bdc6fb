/*
 * Groups a visit's back, order and stock info lists with its pictures.
 */
package com.velveno.base.bean

import com.velveno.date.vo.PicArr

data class VisitDetails(
     var visitBackInfo: ArrayList<VisitBackInfo>,
     var visitOrderInfo: ArrayList<VisitOrderInfo>,
     var visitStockInfo: ArrayList<VisitStockInfo>,
     var pic: ArrayList<PicArr>

)
