/*
 * On SKU dialog selection, keeps the chosen list on the activity and also pushes it into the view
 * model's skuList.
 */
package com.velveno.home.visit.institut

import com.velveno.date.vo.TgsVisitDetail
import com.velveno.home.dialog.AddVisitFullSkuDialog

class SkuSelectClickListener(private val activity: AddNewVisitActivity) : AddVisitFullSkuDialog.setItemClickener {
	override fun onClick(list: ArrayList<TgsVisitDetail>) {
		activity.skuSelectList = list
		activity.visitViewModel.skuList.value = list
	}
}
