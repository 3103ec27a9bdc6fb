/*
 * Shows the details of one visit, whose id arrives as the "visitId" intent extra, on an AMap map
 * and a paged list of product entries. initView sets up the map, the pager controls and the SKU
 * picker, then calls getData, which fetches the visit and fills every view from the response. The
 * field position is a 1-based page number shared by the pager callback, the arrow buttons and the
 * SKU dialog, and each of them keeps it equal to the pager's current index plus one. The MapView
 * gets each lifecycle callback forwarded so the map follows the activity.
 */
package com.velveno.home.visit.institut

import com.alibaba.android.arouter.facade.annotation.Route
import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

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
import com.lxj.xpopup.XPopup
import com.velveno.base.activity.BaseActivity
import com.velveno.base.bean.visit.ResultDictType
import com.velveno.base.bean.visit.ResultVisitDetails
import com.velveno.base.bean.visit.TgsVisitDetailData
import com.velveno.base.utils.Utils
import com.velveno.home.R
import com.velveno.home.dialog.DetailsSelectSkuDialog
import com.velveno.home.view.MyViewPager
import com.velveno.home.visit.institut.adapter.DetailsPagerAdapter

import kotlinx.coroutines.runBlocking

@Route(path = "/details_visit1/activity")
class DetailsNewVisitActivity : BaseActivity() {

    /**
     * Map controller taken from the MapView once in initView; null until then, so every use goes
     * through safe calls.
     */
    private var aMap: AMap? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_details_visit
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The MapView must receive onCreate with the saved state before its map is read, so this
        // call comes first.
        findViewById<MapView>(R.id.mapView).onCreate(savedInstanceState)
        // The check keeps an existing controller, so the map object is only fetched the first
        // time.
        if (aMap == null) {
            aMap = findViewById<MapView>(R.id.mapView).map
        }
        aMap?.uiSettings?.isZoomControlsEnabled = false
        aMap?.uiSettings?.isMyLocationButtonEnabled = false //设置默认定位按钮是否显示
        // Calls the no-argument overload, which wires the screen and starts the network load.
        initView()
    }

    override fun onResume() {
        super.onResume()
        // AMap's MapView needs the host's resume and pause forwarded to start and stop its
        // rendering.
        findViewById<MapView>(R.id.mapView).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.mapView).onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<MapView>(R.id.mapView).onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        // The map is destroyed before super.onDestroy so it is released while the activity's views
        // still exist.
        findViewById<MapView>(R.id.mapView).onDestroy()
        super.onDestroy()
    }

    /**
     * Stays 0 when the extra is missing, and getData then requests "/tgsAPI/visit/0".
     */
    private var visitId = 0
    @SuppressLint("SetTextI18n")
    fun initView() {
        // Draws a white status and navigation bar with dark status icons, with the content kept
        // clear of the system bars.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).statusBarColor(R.color.white)
            .navigationBarColor(R.color.white).init()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        //获取上一个界面传递过来的参数
        val intent = intent
        // Read before getData runs, because the request path is built from it.
        visitId = intent.getIntExtra("visitId", 0)
        findViewById<MyViewPager>(R.id.viewpager).setAdapter(adapter)
        findViewById<MyViewPager>(R.id.viewpager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            @SuppressLint("SetTextI18n")
            override fun onPageSelected(position: Int) {
                // Turns the 0-based page index into the 1-based position; on index 2 of 5 pages,
                // position becomes 3 and the label reads "3/5".
                this@DetailsNewVisitActivity.position = position + 1
                findViewById<TextView>(R.id.tvPager).setText((position + 1).toString() +"/"+ adapter.count)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        findViewById<ImageView>(R.id.ivLeft).setOnClickListener {
            // Guard keeps position at 1 or above. With position 2, a tap makes it 1 and moves the
            // pager to index 0.
            if(position > 1){
                position--
                findViewById<TextView>(R.id.tvPager).setText(position.toString() +"/"+ adapter.count)
                // setCurrentItem also triggers onPageSelected, which writes the same position and
                // label again, so both stay in step.
                findViewById<MyViewPager>(R.id.viewpager).setCurrentItem(position - 1)
            }
        }
        findViewById<ImageView>(R.id.ivRight).setOnClickListener {
            // Guard keeps position at or below the page count; on 4 pages at position 4 the tap
            // does nothing.
            if(position < adapter.count){
                position++
                findViewById<TextView>(R.id.tvPager).setText(position.toString() +"/"+ adapter.count)
                findViewById<MyViewPager>(R.id.viewpager).setCurrentItem(position - 1)
            }
        }
        findViewById<ImageView>(R.id.ivSkuList).setOnClickListener {
            val detailsSelectSkuDialog = DetailsSelectSkuDialog(this)
            // The dialog lists the same data the pager shows, so an index it returns matches a
            // pager index.
            detailsSelectSkuDialog.setList(adapter.data)
            detailsSelectSkuDialog.setOnSelectSkuListener(object : DetailsSelectSkuDialog.OnSelectSkuListener{
                override fun selectLisener(position: Int) {
                    // The dialog hands back a 0-based index, so position is set to index plus one
                    // while the pager gets the index unchanged.
                    this@DetailsNewVisitActivity.position = position + 1
                    findViewById<TextView>(R.id.tvPager).setText((position + 1).toString() +"/"+ adapter.count)
                    findViewById<MyViewPager>(R.id.viewpager).setCurrentItem(position)
                }
            })
            // XPopup wraps the custom dialog; a new dialog is built on each tap.
            val show = XPopup.Builder(this).asCustom(detailsSelectSkuDialog)
            show.show()
        }
        getData()
    }

    /**
     * Starts at 1 so the first right-arrow tap moves to page 2. It is not reset when the data
     * loads.
     */
    private var position = 1
    /**
     * Created on first use, which is when the pager receives its adapter in initView.
     */
    private val adapter: DetailsPagerAdapter by lazy {
        DetailsPagerAdapter()
    }
    fun getData() {
        // Runs the request in a coroutine scope that shows a loading dialog until the block ends.
        scopeDialog {
            /**
             * 拜访详情
             */
            val degrees = Get<ResultVisitDetails>("/tgsAPI/visit/$visitId") {
                // Every request carries an Authorization header whose value comes from
                // getVariable().
                addHeader("Authorization", getVariable())
            }.await()
            // A failed response only shows its msg as a toast, so the views keep their layout
            // defaults.
            if (degrees.success) {
                val data = degrees.data
                if (data != null) {
                    //初始化界面覆盖物
                    if (!TextUtils.isEmpty(data.latitude)) {
                        // Only latitude is checked for emptiness, and both strings are parsed to
                        // doubles.
                        val latlng = LatLng(data.latitude!!.toDouble(), data.longitude!!.toDouble())
                        // CameraPosition takes target, zoom, tilt and bearing, so the camera
                        // centres on the visit at zoom 16, tilted 30 degrees and rotated 30
                        // degrees.
                        aMap?.moveCamera(
                            CameraUpdateFactory.newCameraPosition(
                                CameraPosition(
                                    latlng, 16f, 30f, 30f
                                )
                            )
                        )
                        // Clearing first leaves exactly one marker on the map.
                        aMap?.clear()
                        aMap?.addMarker(
                            MarkerOptions().position(latlng)
                                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.gps_point))
                        )
                    }
                    //基础信息
                    findViewById<TextView>(R.id.tvAreaName)?.text = "位置：" + data.visitAddress
                    // For sources 0 and 2 with no address, the map and the time row are hidden.
                    // The time block below runs afterwards and shows the time again when visitTime
                    // is not empty.
                    if ((data.visitSource == 0 || data.visitSource == 2) && TextUtils.isEmpty(data.visitAddress)) {//计划拜访、任务拜访 无定位 不显示地图、拜访时间
                        findViewById<TextView>(R.id.tvAreaName)?.text = " "
                        findViewById<MapView>(R.id.mapView).visibility = View.GONE
                        findViewById<TextView>(R.id.tvVisitTime)?.visibility = View.GONE
                    }
                    // The row displays "-" when the time is empty, but it is hidden in that case
                    // anyway.
                    val visitTime = data.visitTime
                    if (!TextUtils.isEmpty(visitTime)) {
                        findViewById<TextView>(R.id.tvVisitTime)?.text = "时间：$visitTime"
                        findViewById<TextView>(R.id.tvVisitTime)?.visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.tvVisitTime)?.text = "时间：-"
                        findViewById<TextView>(R.id.tvVisitTime)?.visibility = View.GONE
                    }
                    //机构类型
                    val visitOrgName = data?.visitOrgName
                    if(!TextUtils.isEmpty(visitOrgName)){
                        findViewById<TextView>(R.id.tvTypeName)?.text = visitOrgName
                    } else{
                        findViewById<TextView>(R.id.tvTypeName)?.text ="-"
                    }
                    //判断加粗
                    findViewById<TextView>(R.id.tvTypeName)?.paint?.style = Paint.Style.FILL_AND_STROKE
                    findViewById<TextView>(R.id.tvTypeName)?.paint?.strokeWidth = 0.7f
                    // visitSource picks both title texts. Values other than 0, 1 and 2 leave the
                    // layout's titles.
                    when(data.visitSource){
                        0 -> {
                            findViewById<TextView>(R.id.tvTitle)?.text ="计划拜访详情"
                            findViewById<TextView>(R.id.tvTitle1)?.text ="机构计划拜访"
                        }
                        1 -> {
                            findViewById<TextView>(R.id.tvTitle)?.text ="现场拜访详情"
                            findViewById<TextView>(R.id.tvTitle1)?.text ="机构现场拜访"
                        }
                        2 -> {
                            findViewById<TextView>(R.id.tvTitle)?.text ="任务拜访详情"
                            findViewById<TextView>(R.id.tvTitle1)?.text ="机构任务拜访"
                        }
                    }
                    //会议类型
                    val visitTypeName = data.visitTypeName
                    // INVISIBLE keeps the view's space in the layout, where GONE would let the
                    // neighbouring views shift.
                    if(TextUtils.isEmpty(visitTypeName)){
                        findViewById<TextView>(R.id.visitTypeName)?.visibility = View.INVISIBLE
                        findViewById<TextView>(R.id.visitTypeName)?.text = visitTypeName
                    } else{
                        findViewById<TextView>(R.id.visitTypeName)?.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.visitTypeName)?.text =visitTypeName
                    }
                    //拜访性质
                    val orgType = data.orgType
                    // An orgType other than "0", "1" or "2" makes the label visible but keeps
                    // whatever text it already had.
                    if(TextUtils.isEmpty(orgType)){
                        findViewById<TextView>(R.id.tvorgType)?.visibility = View.INVISIBLE
                    } else{
                        findViewById<TextView>(R.id.tvorgType)?.visibility = View.VISIBLE
                        when(orgType){
                            "0"->{
                                findViewById<TextView>(R.id.tvorgType)?.text ="疾控拜访"
                            }
                            "1"->{
                                findViewById<TextView>(R.id.tvorgType)?.text ="门诊拜访"
                            }
                            "2"->{
                                findViewById<TextView>(R.id.tvorgType)?.text ="其他"
                            }
                        }
                    }

                    //会议老师
                    val names = data.visitTeacher
                    // Both branches show the teacher row; the only difference is "-" in place of
                    // an empty name.
                    if (TextUtils.isEmpty(names)) {
                        findViewById<TextView>(R.id.tvTeacher_tag)?.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvTeacher)?.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvTeacher)?.text = "-"
                    } else {
                        findViewById<TextView>(R.id.tvTeacher_tag)?.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvTeacher)?.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvTeacher)?.text = names
                    }
                    val users = data.tgsAPIUsers
                    // Builds a comma-separated list of publicityDirector values. For users A and B
                    // this gives "A,B". An empty list leaves "-". When the list is null, the view
                    // keeps its layout text.
                    if (users != null) {
                        var teams = "-"
                        var index = 0
                        users.forEach {
                            if (index == 0) {
                                teams = it.publicityDirector
                            } else {
                                teams += "," + it.publicityDirector
                            }
                            index++
                        }
                        findViewById<TextView>(R.id.tvteamwork)?.text = teams
                    }

                    // 1 shows the finished icon and 2 the cancelled icon with the cancel reason.
                    // Any other value leaves the status icon as the layout sets it.
                    when (data.completionState) {
                        // The finished state hides the cancel row, and the cancelled state below
                        // shows it with the remark or "-".
                        1 -> {
                            findViewById<ImageView>(R.id.ivStatus)?.setBackgroundResource(R.mipmap.icon_visit_finish)
                            findViewById<LinearLayout>(R.id.llcancel)?.visibility = View.GONE
                        }

                        2 -> {
                            findViewById<ImageView>(R.id.ivStatus)?.setBackgroundResource(R.mipmap.icon_visit_cancel)
                            findViewById<LinearLayout>(R.id.llcancel)?.visibility = View.VISIBLE
                            if (TextUtils.isEmpty(data.remark)) {
                                findViewById<TextView>(R.id.tvcancel)?.text = "-"
                            } else {
                                findViewById<TextView>(R.id.tvcancel)?.text = data.remark
                            }

                        }
                    }
                    // When the detail list is null, the pager label and the adapter are left as
                    // they were.
                    if(data?.tgsVisitDetails != null){
                        if(data?.tgsVisitDetails.isNullOrEmpty()){
                            // A non-null empty list shows "0/0". Otherwise the label starts at
                            // page 1 of the list size, which matches the position field's starting
                            // value.
                            findViewById<TextView>(R.id.tvPager).text = ("0/"+data?.tgsVisitDetails?.size)
                        } else{
                            findViewById<TextView>(R.id.tvPager).text = ("1/"+data?.tgsVisitDetails?.size)
                        }
                        //产品信息
                        adapter.replaceData(this@DetailsNewVisitActivity, data.tgsVisitDetails as ArrayList<TgsVisitDetailData>)
                        // Scrolls the outer scroll view back to the top after the product pages
                        // are filled.
                        Utils.scrollView1Top(findViewById(R.id.scrollView))
                    }

                }
            } else {
                ToastUtils.showShort(degrees.msg)
            }
        }
    }

    /**
     * 获取会议类型
     */
    fun getTypeName(dictValue: Int): String = runBlocking{
        // runBlocking holds the calling thread until the dictionary request completes and the
        // label is found.
        val resultDict = Get<ResultDictType>("/tgsAPI/dict/data/type/meeting_type") {
            addHeader("Authorization", getVariable())
        }.await().data
        var typename = ""
        // Looks through the whole list, so the last entry whose dictValue matches wins. The result
        // is "" when nothing matches or the data is null.
        resultDict?.forEach {
            if(it.dictValue == dictValue){
                typename = it.dictLabel
            }
        }
        typename
    }

}
