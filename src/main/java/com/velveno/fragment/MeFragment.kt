/*
 * Shows the signed-in user's profile page (name, phone, company, avatar and two counts) and opens
 * the edit, settings, card and product screens. The fragment passes itself to
 * UserInfoPresenterImpl as its UserInfoView, so fetches started from onStart, onHiddenChanged, the
 * LiveDataBus observer or the company switch report back through initData, setMeCount or error.
 * initData stores the last profile as JSON in userInfo, and error replays that copy through
 * loadData. The org list and the chosen org set by initData drive the company picker, whose choice
 * calls changeLogin, replaces the token held in variable and refetches.
 */
package com.velveno.fragment

import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Get
import com.drake.net.utils.scopeDialog
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.velveno.R
import com.velveno.activity.me.EditUserActivity
import com.velveno.activity.me.MyNCardActivity
import com.velveno.activity.me.SettingActivity
import com.velveno.activity.product.ProductAreaListActivity
import com.velveno.activity.product.ProductListActivity
import com.velveno.base.dialog.SelectQiyeDialog
import com.velveno.base.fragment.BaseFragment
import com.velveno.base.utils.GsonUtils
import com.velveno.base.utils.LiveDataBus
import com.velveno.base.utils.NetUtils
import com.velveno.base.utils.SpUtils
import com.velveno.base.widget.toast.T
import com.velveno.date.OrgData
import com.velveno.date.ResultMeProData
import com.velveno.date.ResultReLogin
import com.velveno.date.ResultUserInfo
import com.velveno.date.ResultUserInfoData
import com.velveno.presenter.impl.UserInfoPresenterImpl
import com.velveno.view.UserInfoView
import com.zhihu.matisse.engine.impl.GlideEngine
import java.util.stream.Collectors
import kotlinx.android.synthetic.main.fragment_me.*

class MeFragment : BaseFragment(), UserInfoView {

    // Delegated to SpUtils under this key with an empty default, so loadData does nothing until
    // initData has stored a profile once.
    private var userInfo by SpUtils("userinfo2021", "")

    // The org currently shown as selected. It is set by initData or by the picker, and it keeps
    // its old value when nothing in the list matches.
    var orgData: OrgData? = null

    private var orgList: MutableList<OrgData>? = null

    // Lazy, so the presenter is created on its first use in onStart or in a listener.
    val presenter by lazy {
        UserInfoPresenterImpl(this)
    }

    private fun loadData() {
        if (!TextUtils.isEmpty(userInfo)) {
            // The cached JSON becomes a fresh ResultUserInfo with code 200. Passing it to initData
            // draws the same screen as a successful fetch and writes the cache again.
            val result = GsonUtils.fromJson(userInfo, ResultUserInfoData::class.java)
            val data = ResultUserInfo(200, result, "", true)
            initData(data)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_me
    }

    override fun initData(data: ResultUserInfo) {
        // The profile is cached before any view is touched, so a later error can redraw it.
        userInfo = GsonUtils.toJson(data.data)
        val url = data.data?.avatar
        if (!TextUtils.isEmpty(url)) {
            val ctx = context
            if (ctx != null) {
                // If activity is null, no image is loaded and the existing avatar stays.
                activity?.runOnUiThread { GlideEngine.showCirireImage(ctx, url, tv_avatar, 40, R.mipmap.defult_header) }
            }
        }
        tv_username?.text = data.data?.nickName
        tv_mobile?.text = data.data?.phonenumber
        tv_companyName?.text = if (TextUtils.isEmpty(data.data?.orgName)) "保密" else data.data?.orgName
        orgList = data.data?.orgList?.toMutableList()

        if (orgList == null) {
            ivMoreOrg.visibility = View.GONE
        } else {
            if (orgList!!.isEmpty()) {
                ivMoreOrg.visibility = View.GONE
            } else {
                // Duplicates are removed by equals only on API 24 and up. For example, [A(orgId
                // 1), B(2), A] becomes [A, B], so the size checks below see 2. On older devices
                // they see 3.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    orgList = orgList!!.stream().distinct().collect(Collectors.toList())
                }
                // With one org, the arrow is hidden and that org becomes orgData. With [A, A] on
                // API 24 and up, orgData becomes A and the picker is never offered.
                if (orgList!!.size == 1) {
                    ivMoreOrg.visibility = View.GONE
                    for (orgData in orgList!!) {
                        this@MeFragment.orgData = orgData
                    }
                } else {
                    // With several orgs, orgData becomes the one whose orgId equals the profile's
                    // orgId. For orgId 2 and [A(1), B(2)], that is B.
                    val orgId = data.data?.orgId
                    ivMoreOrg.visibility = View.VISIBLE
                    for (orgData in orgList!!) {
                        if (orgData.orgId == orgId) {
                            this@MeFragment.orgData = orgData
                        }
                    }
                }

            }

        }
    }


    override fun setMeCount(data: ResultMeProData?) {
        val txStr = "暂未分配"
        data?.run {
            // A null or zero countSku shows the placeholder txStr. The ll_product click checks for
            // this same text.
            tv_fz_qu?.text = "${
                if (countSku != null && countSku != 0) countSku else txStr
            }"
            tv_pro_area?.text = "${
                if (TextUtils.isEmpty(countArea) || countArea == "暂无数据") txStr else countArea
            }"
        }
    }

    override fun error(message: String) {
        toast(message)
        // Shows the message, then redraws from the cached profile so the page is not left blank.
        loadData()
    }

    override fun initView() {
        setTheme()
        ll_edit_infonation.setOnClickListener {
            EditUserActivity.StartActivity(requireActivity())
        }
        // Observed with this fragment as owner. A true value posted on the channel refetches only
        // the user info.
        LiveDataBus.get().getChannel("updata_user", Boolean::class.java).observe(this) {
            if (it) {
                presenter.getUserInfo()
            }
        }
        ll_product_area.setOnClickListener {
            if ("暂未分配" == tv_pro_area.text.toString()) return@setOnClickListener
            ProductAreaListActivity.StartActivity(requireActivity())
        }
        ll_product.setOnClickListener {
            if ("暂未分配" == tv_fz_qu.text.toString()) return@setOnClickListener
            ProductListActivity.StartActivity(requireActivity())
        }

        ll_setting.setOnClickListener {
            SettingActivity.startActivity(requireActivity())
        }
        ll_my_card.setOnClickListener {
            MyNCardActivity.startActivity(requireActivity())
        }
        ll_header.setOnClickListener {
            EditUserActivity.StartActivity(requireActivity())
        }

        ll_companyName.setOnClickListener {
            // The picker opens only when there are at least two orgs after the filtering in
            // initData.
            if (orgList == null) return@setOnClickListener
            if (orgList!!.size <= 1) return@setOnClickListener

            val dialog = SelectQiyeDialog(requireActivity())
            dialog.setData(orgList as ArrayList<OrgData>)
            dialog.setSelect(orgData)
            dialog.setSelectOnClickListener(object : SelectQiyeDialog.setOnClickListener {
                override fun setSelectData(data: OrgData) {
                    // The selection and label change before the request finishes, so a failed
                    // switch still shows the chosen org.
                    orgData = data
                    tv_companyName.text = data.orgName
                    scopeDialog {
                        val api = "/tgsAPI/user/changeLogin?orgId=${data.orgId}"
                        // The request sends the current token from variable as its Authorization
                        // header.
                        val reuslt = Get<ResultReLogin>(api) {
                            addHeader("Authorization", variable)
                        }.await()
                        if (reuslt.success) {
                            // On success the new access_token replaces variable before both
                            // refetches, so they are sent with the new login.
                            variable = ""
                            variable = reuslt.data.access_token
                            presenter.getUserInfo()
                            presenter.getMessage()
                        } else {
                            ToastUtils.showShort(reuslt.msg)
                        }

                    }
                }

            })
            XPopup.Builder(requireActivity()).asCustom(dialog).show()
        }

    }


    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning from the edit or settings screens refreshes the
        // profile and message.
        presenter.getUserInfo()
        presenter.getMessage()
    }

    /**
     * 当Fragment隐藏或显示时调用
     *
     * @param hidden true -> 隐藏, false -> 显示
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if (!hidden) {
            setTheme()
            // When offline, a short message is shown and the refresh is skipped. The theme has
            // already been reapplied by then.
            if (!NetUtils.isNetWorkConnected(context)) {
                T.showShort("网络异常")
                return
            }
            // Only getMessage runs here. The profile is not refetched when the fragment is shown.
            presenter.getMessage()
        }
    }

    fun setTheme() {
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarDarkFont(false)
                .statusBarColor(R.color.colorAccent)
                .navigationBarColor(R.color.white)
                .init()

        // 判断是否大于Android 4.4以上系统
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            //获取状态栏的高度
            var statusBarHeight = 0
            val resourceId: Int = resources.getIdentifier("status_bar_height", "dimen", "android")
            // The status bar height stays 0 if the system dimen cannot be found.
            if (resourceId > 0) {
                statusBarHeight = resources.getDimensionPixelSize(resourceId)
            }
            val layoutParams1 = tvTitle.layoutParams as RelativeLayout.LayoutParams
            // The top margin pushes tvTitle below the status bar, because the flags below let
            // content draw behind it.
            layoutParams1.setMargins(0, statusBarHeight, 0, 0)
            tvTitle.layoutParams = layoutParams1
        }
        val decorView: View = requireActivity().window.decorView
        val option: Int = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        decorView.systemUiVisibility = option
        // Makes the status bar transparent, so the colour set through ImmersionBar does not show
        // there.
        requireActivity().window.statusBarColor = Color.TRANSPARENT//状态栏颜色
    }

}
