/*
 * Loads card lists and the region list whose entries can serve as filters. There are two ways to
 * load cards: unfiltered through getData() or filtered by region ids. Both paths end in
 * view.initData, so the view receives cards the same way whichever call produced them. Errors
 * follow the usual pattern: transport failures and non-null failure messages go to view.error.
 */
package com.velveno.presenter.impl

import com.velveno.base.bean.Entity
import com.velveno.base.bean.MyCardBean
import com.velveno.base.bean.ProvinceCityCountyBean
import com.velveno.base.contraller.MyCardController
import com.velveno.base.net.ResponseHandler
import com.velveno.base.request.AddressShipListRequest
import com.velveno.base.request.MyCardPresenterRequest
import com.velveno.base.request.MyCardPresenternewRequest
import com.velveno.presenter.MyCardPresenter
import java.util.ArrayList
import okhttp3.FormBody

class MyCardPresenterImpl(var view: MyCardController.MyCardView) : MyCardPresenter {
	override fun getData() {
		MyCardPresenterRequest(object : ResponseHandler<Entity<ArrayList<MyCardBean>>>() {
			override fun onErrorData(msg: String) {
				view.error(msg)
			}

			override fun onSuccessData(result: Entity<ArrayList<MyCardBean>>) {
				// When the response fails and msg is null, neither initData nor error is called.
				if (result.isSucessce())
					view.initData(result.data)
				else result.msg?.let { view.error(it) }
			}
		}).exeute()
	}

	fun getAddressList() {
		// The apply block adds no fields, so the POST body is an empty form.
		var builder = FormBody.Builder().apply {
		}
		var requestBody = builder.build()
		AddressShipListRequest("/tgsAPI/extension/getExtensionSkuArea", requestBody, object : ResponseHandler<Entity<ArrayList<ProvinceCityCountyBean>>>() {
			override fun onErrorData(msg: String) {
				view.error(msg)
			}

			override fun onSuccessData(result: Entity<ArrayList<ProvinceCityCountyBean>>) {
				if (result.isSucessce())
					// Region data is passed to the view as received, with no conversion.
					view.setAddress(result.data)
				else result.msg?.let { view.error(it) }

			}
		}).exeute()
	}

	// Only the given region ids are sent as filters
	fun getData(provinceId: Int?, cityId: Int?, countyId: Int?) {
		// Each id is added only when it is non-null. For example, provinceId 3 with null cityId
		// and countyId sends only provinceId=3, and all three null produce an empty form.
		var builder = FormBody.Builder().apply {
			provinceId?.let { add("provinceId", it.toString()) }
			cityId?.let { add("cityId", it.toString()) }
			countyId?.let { add("countyId", it.toString()) }
		}
		var requestBody = builder.build()
		MyCardPresenternewRequest(requestBody, object : ResponseHandler<Entity<ArrayList<MyCardBean>>>() {
			override fun onErrorData(msg: String) {
				view.error(msg)
			}

			override fun onSuccessData(result: Entity<ArrayList<MyCardBean>>) {
				if (result.isSucessce())
					view.initData(result.data)
				else result.msg?.let { view.error(it) }
			}
		}).exeute()
	}
}
