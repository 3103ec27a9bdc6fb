/*
 * Shows the details of one visit on a map screen. The lifecycle override takes the AMap from the
 * MapView and turns off its zoom and my-location buttons, then calls the no-argument initView.
 * That method wires the back button and list, reads visitId from the intent and calls getData.
 * getData fetches the visit by id and fills the marker, texts, status icon and SKU list, or shows
 * the server message on failure. The MapView gets onCreate, onResume, onPause and onDestroy from
 * the matching activity callbacks.
 */
package com.velveno.home.visit.institution.fragment.visit

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.MapView
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.CameraPosition
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.MarkerOptions
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Get
import com.drake.net.utils.scopeDialog
import com.gyf.immersionbar.ImmersionBar
import com.velveno.base.activity.BaseActivity
import com.velveno.base.bean.visit.ResultDictType
import com.velveno.base.bean.visit.ResultVisitDetails
import com.velveno.base.view.MaxRecyclerView
import com.velveno.date.vo.APIUsers
import com.velveno.home.R
import com.velveno.home.visit.institution.adapter.DetailsNewVisitAdapter

import kotlinx.coroutines.runBlocking

@Deprecated("不用了----DetailsNewVisitActivity 最新")
class DetailsNewVisitActivity : BaseActivity() {
    /**
     * Set once in the lifecycle initView; every later map call uses ?., so marker and camera work
     * is skipped if the map was never obtained.
     */
    private var aMap: AMap? = null
    /**
     * Stays 0 when the intent has no "visitId" extra, in which case the request goes to
     * /tgsAPI/visit/0.
     */
    private var visitId:Int =0
    /**
     * Created on first access, when initView attaches it to the list; getData later fills it
     * through refreshData.
     */
    private val adapter by lazy { DetailsNewVisitAdapter() }
    override fun getLayoutId(): Int {
        return R.layout.activity_details_new_visit
    }
    /**
     * Called only from the lifecycle initView, after the map has been taken and configured, so
     * aMap is already set when getData's response arrives.
     */
    fun initView() {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<MaxRecyclerView>(R.id.recyclerView).adapter = adapter
        //禁止RecyclerView嵌套使用，导致不滚动
        findViewById<MaxRecyclerView>(R.id.recyclerView).isNestedScrollingEnabled = false
        //第二种方法加上下面一句话
        findViewById<MaxRecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        // Read before getData because the request URL is built from this field.
        visitId =intent.getIntExtra("visitId",0)
        getData()
    }


    /**
     * The map is fetched and configured before initView() starts the network request, so getData's
     * marker code finds aMap in place.
     */
    override fun initView(savedInstanceState: Bundle?) {
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        findViewById<MapView>(R.id.mapView).onCreate(savedInstanceState)
        if (aMap == null) {
            aMap = findViewById<MapView>(R.id.mapView).map
        }
        aMap?.apply {
            uiSettings.isZoomControlsEnabled = false
            uiSettings.isMyLocationButtonEnabled = false
        }

        initView()

    }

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

    @SuppressLint("SetTextI18n")
    fun getData(){
      // scopeDialog shows a loading dialog while the block runs, and await suspends until the
      // response is parsed.
      scopeDialog {
          val result = Get<ResultVisitDetails>("/tgsAPI/visit/${visitId}") {
              // The Authorization value comes from getVariable() on each request.
              addHeader("Authorization", getVariable())
          }.await()
          // A successful result with null data updates nothing and shows no toast.
          if (result.success){
              result.data?.apply {
                  val latitude = this.latitude
                  val longitude = this.longitude
                  if (!TextUtils.isEmpty(latitude)){
                      val latLng = LatLng(latitude!!.toDouble(), longitude!!.toDouble())
                      aMap?.moveCamera(
                          CameraUpdateFactory.newCameraPosition(
                              CameraPosition(latLng, 16f, 30f, 30f)
                          )
                      )
                      // Clearing first leaves exactly one marker even if getData runs again.
                      aMap?.clear()
                      aMap?.addMarker(
                          MarkerOptions().position(latLng)
                              .icon(
                                  BitmapDescriptorFactory.fromResource(
                                      R.mipmap.gps_point
                                  )
                              )
                      )
                  }
                  val visitAddress = this.visitAddress
                  findViewById<TextView>(R.id.tvAreaName).text = visitAddress
                  // For sources 0 and 2 with no address, the map, address row and time view are
                  // hidden. Source 1 keeps them visible even when the address is empty.
                  if ((this.visitSource==0||this.visitSource==2)&&TextUtils.isEmpty(visitAddress)){
                      findViewById<TextView>(R.id.tvAreaName).text = "-"
                      findViewById<MapView>(R.id.mapView).visibility = View.GONE
                      findViewById<LinearLayout>(R.id.tvAddress).visibility = View.GONE
                      findViewById<TextView>(R.id.tvVisitTime).visibility = View.GONE
                  }
                  val visitTime = this.visitTime
                  if (!TextUtils.isEmpty(visitTime)){
                      findViewById<TextView>(R.id.tvVisitTime).text = visitTime
                  }else{
                      findViewById<TextView>(R.id.tvVisitTime).text = "-"
                  }
                  val visitOrgName = this.visitOrgName
                  if (!TextUtils.isEmpty(visitOrgName)){
                      findViewById<TextView>(R.id.tvTypeName).text = visitOrgName
                  }else{
                      findViewById<TextView>(R.id.tvTypeName).text = "-"
                  }
                  // A visitSource other than 0, 1 or 2 leaves both titles as the layout defines
                  // them.
                  when(this.visitSource){
                      0 ->{
                          findViewById<TextView>(R.id.tvTitle).text = "计划拜访详情"
                          findViewById<TextView>(R.id.tvTitle1).text = "机构计划拜访"
                      }
                      1 ->{
                          findViewById<TextView>(R.id.tvTitle).text = "现场拜访详情"
                          findViewById<TextView>(R.id.tvTitle1).text = "机构现场拜访"

                      }
                      2 ->{
                          findViewById<TextView>(R.id.tvTitle).text = "任务拜访详情"
                          findViewById<TextView>(R.id.tvTitle1).text = "机构任务拜访"
                      }
                  }
                  findViewById<TextView>(R.id.visitTypeName).text = this.visitTypeName
                  // orgType is compared as a string, so only "0", "1" and "2" change the label;
                  // any other value keeps the layout text.
                  when(this.orgType){
                      "0" ->{
                          findViewById<TextView>(R.id.tvorgType).text = "疾控拜访"
                      }
                      "1" ->{
                          findViewById<TextView>(R.id.tvorgType).text = "门诊拜访"
                      }
                      "2" ->{
                          findViewById<TextView>(R.id.tvorgType).text = "其他"
                      }
                  }
                  val visitTeacher = this.visitTeacher
                  // Both branches make the tag and value visible; they differ only in showing "-"
                  // for an empty teacher.
                  if (TextUtils.isEmpty(visitTeacher)){
                      findViewById<TextView>(R.id.tvTeacher_tag).visibility = View.VISIBLE
                      findViewById<TextView>(R.id.tvTeacher).visibility = View.VISIBLE
                      findViewById<TextView>(R.id.tvTeacher).text = "-"
                  }else{
                      findViewById<TextView>(R.id.tvTeacher_tag).visibility = View.VISIBLE
                      findViewById<TextView>(R.id.tvTeacher).visibility = View.VISIBLE
                      findViewById<TextView>(R.id.tvTeacher).text = visitTeacher
                  }
                  // Names are joined with commas, so users A and B give "A,B". An empty list
                  // leaves "-", and a null list leaves the view untouched.
                  this.tgsAPIUsers?.apply {
                      var teamwork = "-"
                      var index = 0
                      // index marks the first user, who replaces the "-" placeholder instead of
                      // being appended after it.
                      forEach { user: APIUsers ->

                          if (index == 0) {
                              teamwork =user.publicityDirector
                          } else {
                              teamwork += ",${user.publicityDirector}"
                          }
                          index++
                      }

                      findViewById<TextView>(R.id.tvteamwork).text = teamwork
                  }
                  val tgsVisitDetails = this.tgsVisitDetails
                  // State 1 hides the cancel row, and state 2 shows it with the remark or "-". Any
                  // other state changes neither the icon nor the row.
                  when(this.completionState){
                      1 ->{
                          findViewById<ImageView>(R.id.ivStatus).setBackgroundResource(R.mipmap.icon_visit_finish)
                          findViewById<LinearLayout>(R.id.llcancel).visibility=View.GONE
                      }
                      2 ->{
                          findViewById<ImageView>(R.id.ivStatus).setBackgroundResource(R.mipmap.icon_visit_cancel)

                          findViewById<LinearLayout>(R.id.llcancel).visibility=View.VISIBLE

                          val remark = this.remark
                          if (TextUtils.isEmpty(remark)){
                              findViewById<TextView>(R.id.tvcancel).text = "-"
                          }else{

                              findViewById<TextView>(R.id.tvcancel).text = remark
                          }
                      }
                  }

                  tgsVisitDetails?.apply {
                      // The header shows the list size; for example, three items give "疫苗SKU(3)".
                      findViewById<TextView>(R.id.tvSku_num).text = "疫苗SKU(${this.size})"
                      // The list is cast to ArrayList before the adapter's refreshData receives
                      // it.
                      adapter.refreshData(this as ArrayList<com.velveno.base.bean.visit.TgsVisitDetailData>)
                  }

              }

          }else{
              // This is the only feedback on an unsuccessful result, and no view is changed.
              ToastUtils.showShort(result.msg)
          }
      }
    }

    /**
     * runBlocking holds the calling thread until the meeting_type dictionary request finishes.
     * Every entry is scanned, so the last one matching dictValue wins. The result is "" when
     * nothing matches or data is null.
     */
    fun getTypeName(dictValue: Int):String = runBlocking {
        var typeStr = ""
        val result = Get<ResultDictType>("/tgsAPI/dict/data/type/meeting_type") {
            addHeader("Authorization",getVariable())
        }.await()
        result.data?.apply {
            forEach {
                if (it.dictValue == dictValue){
                    typeStr = it.dictLabel
                }
            }
        }
        return@runBlocking typeStr
    }
}
