package com.velveno.fragment

import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.velveno.R
import com.velveno.activity.login.LoginActivity
import com.velveno.adapter.HomeAdapter
import com.velveno.base.fragment.BaseFragment
import com.velveno.base.utils.ActivityUtils
import com.velveno.base.utils.ButtonUtils
import com.velveno.base.utils.GsonUtils
import com.velveno.base.utils.NetUtils
import com.velveno.base.utils.SpUtils
import com.velveno.base.widget.toast.T
import com.velveno.bean.HomeVisitCount
import com.velveno.bean.ResultHomeItem
import com.velveno.bean.ResultHomeItemData
import com.velveno.date.ResultUserInfo
import com.velveno.date.ResultUserInfoData
import com.velveno.message.dao.MegeRepository
import com.velveno.utils.Utils
import kotlinx.android.synthetic.main.fragment_home_new.*
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

@Route(path = "/home/fragment")
class NewHomeFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_home_new

    override fun initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .navigationBarColor(R.color.white)
                .init()
        //设置快速入口
        layer_one.adapter = firstFlooradapter
        // Nested scrolling is off so the enclosing layout does the scrolling for this list.
        layer_one.isNestedScrollingEnabled = false
        layer_one.setHasFixedSize(true)


        //设置快速入口
        layer_two.adapter = threeFlooradapter
        layer_two.isNestedScrollingEnabled = false
        layer_two.setHasFixedSize(true)

        firstFlooradapter.setOnclckListener { data: ResultHomeItemData ->
            if (!ButtonUtils.isFastDoubleClick(R.id.layer_one))
                // The route comes from the server menu; an unusable path throws from ARouter and
                // shows a message instead of crashing.
                try {
                    ARouter.getInstance().build(data.androidComponent).navigation()
                } catch (e: java.lang.Exception) {
                    T.showShort("后台路径配置错误")
                }

        }

        threeFlooradapter.setOnclckListener { data: ResultHomeItemData ->
            if (!ButtonUtils.isFastDoubleClick(R.id.layer_two))
                try {
                    ARouter.getInstance().build(data.androidComponent).navigation()
                } catch (e: java.lang.Exception) {
                    T.showShort("后台路径配置错误")
                }
        }

        MegeRepository.getInstance().taskSize.observe(this, Observer { size ->
            if (size != 0) {
                tv_message_count.visibility = View.VISIBLE
                // The badge is capped at "99+". A zero count hides it with INVISIBLE, which keeps
                // its layout space.
                if (size > 99) {
                    tv_message_count.text = "99+"
                } else {
                    tv_message_count.text = "" + size
                }
            } else {
                tv_message_count.text = "0"
                tv_message_count.visibility = View.INVISIBLE
            }
        })
        home_message.setOnClickListener {
            ARouter.getInstance().build("/main_msg/activity").navigation()
        }
        tvmanager.setOnClickListener {
            ARouter.getInstance().build("/visit_manage/activity").navigation()
        }
        layer_model.setOnClickListener {
            ARouter.getInstance().build("/visit_manage/activity").navigation()
        }
        // All sections start hidden; setHomeData shows only those that have items.
        layer_model.visibility = View.GONE
        llone.visibility = View.GONE
        llthred.visibility = View.GONE
        getHomeData()
        // The hasMessages check keeps a single loop running; without it each refresh or show would
        // start another chain and the greeting would update more often.
        if (!handle.hasMessages(1))
            handle.sendMessageDelayed(Message.obtain().apply { what = 1 }, 1000)


        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener {
            getHomeData()
            if (!handle.hasMessages(1))
                handle.sendMessageDelayed(Message.obtain().apply { what = 1 }, 1000)
            // The spinner ends at once; the menu request keeps running in scopeNetLife.
            refreshLayout.finishRefresh()
        }
    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            ImmersionBar.with(this)
                    .fitsSystemWindows(true)
                    .statusBarDarkFont(true)
                    .statusBarColor(R.color.white)
                    .navigationBarColor(R.color.white)
                    .init()
            getHomeData()
            if (!handle.hasMessages(1))
                handle.sendMessageDelayed(Message.obtain().apply { what = 1 }, 1000)
        } else {
            // Stops the greeting loop while hidden; showing the fragment again restarts it after 1
            // second.
            handle.removeMessages(1)
        }

    }

    private var homeJson by SpUtils("homeJson", "")

    private fun getHomeData() {
        // Offline, the cached menu is shown if there is one, and both the request and the no-menu
        // dialog are skipped.
        if (!NetUtils.isNetWorkConnected(context)) {
            T.showShort("网络异常")
            if (!TextUtils.isEmpty(homeJson)) {
                setHomeData(homeJson)
            }
            return
        }
        scopeNetLife {
            val bodyStr = Get<String>("/tgsAPI/menu/getRouters?pcOrApp=1&status=0&visible=0") {
                addHeader("Authorization", getVariable())
            }.await()
            setHomeData(bodyStr)
        }.catch {
            com.velveno.base.utils.Utils.showError(it)
        }.finally {
            // Runs after success or failure; only a request that ended without an error can show
            // the dialog. homeJson is only written on a successful menu, so an empty value here
            // means none was ever stored; confirming clears the token and returns to login.
            if (it == null && TextUtils.isEmpty(homeJson)) {
                XPopup.Builder(activity)
                        .dismissOnTouchOutside(false)
                        .asConfirm("提示", "暂无菜单，请联系管理员?", "取消", "确定", {
                            setVariable("")
                            ActivityUtils.finishAllActivity()
                            val activity = requireActivity()
                            LoginActivity.startActivity(activity)
                        }, null, false, R.layout.dialog_center_confirm_ios_new).show()
            }
        }

    }

    private fun setHomeData(json: String) {
        val fromJson = com.blankj.utilcode.util.GsonUtils.fromJson(json, ResultHomeItem::class.java)
        if (fromJson.success) {
            // Only a successful response is cached, so the offline path replays the last good
            // menu.
            homeJson = json
            val data = fromJson.data
            if (data != null) {
                val layer_1: MutableList<ResultHomeItemData> = ArrayList()
                val layer_3: MutableList<ResultHomeItemData> = ArrayList()
                val layer_2: MutableList<ResultHomeItemData> = ArrayList()
                for (resultHomeItemData in data) {
                    // Type 0 fills the first quick-entry list and type 2 the second; any other
                    // type is dropped.
                    when (resultHomeItemData.type) {
                        0 -> {
                            layer_1.add(resultHomeItemData)
                        }
                        1 -> {
                            layer_2.add(resultHomeItemData)
                        }
                        2 -> {
                            layer_3.add(resultHomeItemData)
                        }
                    }
                }
                if (layer_1.isEmpty()) {
                    llone.visibility = View.GONE
                } else {
                    llone.visibility = View.VISIBLE
                    firstFlooradapter.updateList(layer_1)
                }

                // Type-1 items are never listed; their presence only shows the visit card and
                // loads today's counts.
                if (layer_2.isEmpty()) {
                    layer_model.visibility = View.GONE
                } else {
                    layer_model.visibility = View.VISIBLE
                    getManageData()
                }
                if (layer_3.isEmpty()) {
                    llthred.visibility = View.GONE
                } else {
                    llthred.visibility = View.VISIBLE
                    threeFlooradapter.updateList(layer_3)
                }
            }
        }
    }

    private val firstFlooradapter: HomeAdapter by lazy {
        HomeAdapter()
    }
    private val threeFlooradapter: HomeAdapter by lazy {
        HomeAdapter()
    }

    /**
     * 拜访管理数据
     */
    private fun getManageData() {
        if (!NetUtils.isNetWorkConnected(requireContext())) {
            T.showShort("请连接网络")
            return
        }
        scopeNetLife {
            val await = Get<String>("/tgsAPI/visit/selectTodayVisitCount") { addHeader("Authorization", getVariable()) }.await()
            val fromJson = GsonUtils.fromJson(await, HomeVisitCount::class.java)
            Utils.showTxt(requireContext(), planCount, "" + fromJson.data.planCount, "项")
            Utils.showTxt(requireContext(), visitCount, "" + fromJson.data.visitCount, "项")
            Utils.showTxt(requireContext(), taskCount, "" + fromJson.data.taskCount, "项")
        }
    }


    private var userInfo by SpUtils("userinfo2021", "")
    var userInfoData: ResultUserInfoData? = null
    private fun getUserInfo_2() {
        scopeNetLife {
            val resultUser = Post<String>("/tgsAPI/user/userInfo") { addHeader("Authorization", getVariable()) }.await()
            val fromJson = GsonUtils.fromJson(resultUser, ResultUserInfo::class.java)
            userInfoData = fromJson.data
            userInfo = GsonUtils.toJson(userInfoData)
        }.finally {
            // Runs even when the request fails; the greeting updates only if user data was
            // obtained.
            if (userInfoData != null) {
                showNowTips(userInfoData)
            }

        }
    }


    /**
     * 每5秒刷新一次问候语，本地无用户信息时从服务器获取
     */
    private val handle: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                if (!TextUtils.isEmpty(userInfo)) {
                    // Parsed from the cache once and reused on later ticks.
                    if (userInfoData == null) {
                        userInfoData = GsonUtils.fromJson(userInfo, ResultUserInfoData::class.java)
                    }
                    showNowTips(userInfoData)
                } else {
                    getUserInfo_2()
                }
                // Re-posts itself every 5 seconds, so one message keeps the greeting loop going
                // until removeMessages(1) in onHiddenChanged or onDestroyView stops it.
                sendMessageDelayed(Message.obtain().apply { what = 1 }, 5 * 1000)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        handle.removeMessages(1)
    }


    @SuppressLint("SimpleDateFormat")
    private fun showNowTips(userInfoData: ResultUserInfoData?) {
        val date = Date()
        val sdf: SimpleDateFormat = SimpleDateFormat("HH")
        val sdf1: SimpleDateFormat = SimpleDateFormat("mm")

        // The nickname gets a full-width comma in front; when it is missing the greeting stands
        // alone.
        val nickName = if (TextUtils.isEmpty(userInfoData?.nickName)) {
            ""
        } else {
            "，" + userInfoData?.nickName
        }

        val nowHour: Int = sdf.format(date).toInt()
        val nowMill: Int = sdf1.format(date).toInt()
        // The synthetic view is null once the fragment has no view, and this can run from the
        // delayed handler.
        if (tvNowTips == null) return
        tvNowTips.paint.style = Paint.Style.FILL_AND_STROKE
        tvNowTips.paint.strokeWidth = 0.9f
        // Greeting by time, for example 09:00–12:59 morning/noon, 18:29 afternoon, 18:30 evening,
        // 05:30–08:59 early morning, 00:00–05:29 rest. Hours 9–23 are taken above, so the next
        // branch acts only for 6–8.
        if (9 <= nowHour && nowHour <= 10) {
            tvNowTips.text = "上午好$nickName"
        } else if (11 <= nowHour && nowHour <= 12) {
            tvNowTips.text = "中午好$nickName"
        } else if (13 <= nowHour && nowHour <= 18) {
            if (nowHour == 18 && nowMill >= 30)
                tvNowTips.text = "晚上好$nickName"
            else
                tvNowTips.text = "下午好$nickName"
        } else if (19 <= nowHour && nowHour <= 23) {
            tvNowTips.text = "晚上好$nickName"
        } else if (6 <= nowHour && nowHour <= 23) {
            if (6 <= nowHour && nowHour <= 8)
                tvNowTips.text = "早上好$nickName"
        } else if (5 == nowHour) {
            if (nowMill >= 30)
                tvNowTips.text = "早上好$nickName"
            else
                tvNowTips.text = "该休息了$nickName"
        } else {
            tvNowTips.text = "该休息了$nickName"
        }

    }


}
