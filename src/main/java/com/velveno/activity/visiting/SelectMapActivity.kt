package com.velveno.activity.visiting

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.MapView
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.MarkerOptions
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.velveno.R
import com.velveno.activity.visiting.view.SelectMapItemView
import com.velveno.base.activity.BaseActivity
import com.velveno.base.adapter.BaseAdapter
import com.velveno.base.bean.MessageWrap
import com.velveno.base.widget.toast.T
import org.greenrobot.eventbus.EventBus

/**
 * Picks the place of a visit ("/selectmap/activity", extras lat, lng, city): the map around the given point, a tap
 * moves the pin, and the rows offer the pin itself and the places nearby (AMap POI search). The chosen row goes
 * back to the visit screens as EventBus MessageWrap type 3 carrying its PoiItem.
 */
@Route(path = "/selectmap/activity")
class SelectMapActivity : BaseActivity(), PoiSearch.OnPoiSearchListener {

    private var aMap: AMap? = null
    private var city: String? = null
    private var selected = 0
    private var searchId = 0
    private val adapter by lazy { PlaceAdapter() }

    override fun getLayoutId(): Int = R.layout.activity_select_map

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<MapView>(R.id.mapView).onCreate(savedInstanceState)
        aMap = findViewById<MapView>(R.id.mapView).map
        aMap?.uiSettings?.isZoomControlsEnabled = false
        aMap?.setOnMapClickListener { pick(it.latitude, it.longitude) }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvSure).setOnClickListener {
            val poiItem = adapter.list.getOrNull(selected)
            if (poiItem == null) {
                T.showShort("请选择位置")
                return@setOnClickListener
            }
            EventBus.getDefault().post(MessageWrap(3, 0, "", 0).apply { this.poiItem = poiItem })
            finish()
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setOnclckListener {
            selected = adapter.list.indexOf(it)
            adapter.notifyDataSetChanged()
        }
        city = intent.getStringExtra("city")
        pick(intent.getDoubleExtra("lat", 0.0), intent.getDoubleExtra("lng", 0.0))
    }

    /** Moves the pin to the point; its rows are the pin itself until the places nearby arrive. */
    private fun pick(lat: Double, lng: Double) {
        val latLng = LatLng(lat, lng)
        aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f))
        aMap?.clear()
        aMap?.addMarker(MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.gps_point)))
        selected = 0
        adapter.refreshData(arrayListOf(PoiItem("", LatLonPoint(lat, lng), "地图选点", city ?: "")))
        try {
            val search = PoiSearch(this, PoiSearch.Query("", "", city ?: ""))
            search.bound = PoiSearch.SearchBound(LatLonPoint(lat, lng), 1000)
            val id = ++searchId
            search.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
                override fun onPoiSearched(result: PoiResult?, code: Int) {
                    // Only the search around the latest pin fills the rows.
                    if (id == searchId) this@SelectMapActivity.onPoiSearched(result, code)
                }

                override fun onPoiItemSearched(item: PoiItem?, code: Int) {}
            })
            search.searchPOIAsyn()
        } catch (e: AMapException) {
            // No search service (key, consent or network): the pin alone is offered.
        }
    }

    override fun onPoiSearched(result: PoiResult?, code: Int) {
        // 1000 is the search service's success code; otherwise only the pin is offered.
        if (code == 1000 && result != null) {
            adapter.loadMore(result.pois)
        }
    }

    override fun onPoiItemSearched(item: PoiItem?, code: Int) {}

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.mapView).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.mapView).onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<MapView>(R.id.mapView).onDestroy()
    }

    private inner class PlaceAdapter : BaseAdapter<PoiItem, SelectMapItemView>() {
        override fun refreshItemView(itemView: SelectMapItemView, data: PoiItem) {
            itemView.setData(data, list.indexOf(data) == selected)
        }

        override fun getItemView(context: Context?): SelectMapItemView = SelectMapItemView(context!!)
    }
}
