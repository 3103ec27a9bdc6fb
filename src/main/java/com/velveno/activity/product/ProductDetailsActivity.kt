/*
 * Shows the details of one product SKU that arrives through the intent. Header text views are
 * filled from that SKU, and its vaccineSkuId is used to fetch data for three fragments inside a
 * ViewPager. Tab clicks, swipes and the adapter's primary-item callback all go through
 * chagePositon, which keeps the tab highlight in step with the visible page. On open, a missing
 * storage read permission triggers a prompt that either starts requPer or closes the screen.
 */
package com.velveno.activity.product

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.lxj.xpopup.XPopup
import com.velveno.R
import com.velveno.activity.product.adapter.PreviewPagerAdapter
import com.velveno.activity.product.fragment.ImageFragment
import com.velveno.activity.product.fragment.InstructionsFragment
import com.velveno.activity.product.fragment.SouceFragment
import com.velveno.base.activity.BaseActivity
import com.velveno.base.bean.Entity
import com.velveno.base.bean.MeProduceDetailsBean
import com.velveno.base.bean.MeProduceSkuBean
import com.velveno.base.net.ResponseHandler
import com.velveno.base.request.getProduceByIdRequst
import com.velveno.base.widget.toast.T
import kotlinx.android.synthetic.main.activity_my_product_details.*

class ProductDetailsActivity : BaseActivity() {

    companion object{
        /**
         * The SKU is passed as a Parcelable extra under the key "bean", which initView reads back,
         * so the two keys must stay identical.
         */
        fun StartActivity(activity: Activity, it: MeProduceSkuBean){
            val intent = Intent(activity,ProductDetailsActivity::class.java)
            intent.putExtra("bean",it)
            activity.startActivity(intent)
        }
    }

    // Stays null until initView reads the intent, and stays null if the extra is absent; in that
    // case no header text is set and no request is made.
    var bean : MeProduceSkuBean? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_my_product_details
    }
    // These lazy fragments are single instances. The same objects are added to the adapter and
    // later given data in getData, so fetched data reaches the pages actually shown.
    private val imageFragme  by lazy {
        ImageFragment()
    }
    private val instructionsFragment by lazy {
        InstructionsFragment()
    }
    private val souceFragment by lazy{
        SouceFragment()
    }
    // The first access happens in initView, after construction has assigned
    // primaryItemSetListener, so the adapter receives a non-null listener despite the declaration
    // order.
    private val viewPagerAdapter by lazy {
        PreviewPagerAdapter(supportFragmentManager,primaryItemSetListener)
    }
    // Forwards the adapter's primary-item position to chagePositon, so the highlight also follows
    // the page the adapter reports.
    private var primaryItemSetListener: PreviewPagerAdapter.OnPrimaryItemSetListener =
        PreviewPagerAdapter.OnPrimaryItemSetListener{  position-> chagePositon(position) }
    override fun initView(bundle: Bundle?) {
        setTitle("产品详情")
        // The add order fixes the page indices: 0 is source, 1 is image and 2 is instructions. The
        // click handlers below and the branches of chagePositon rely on these same numbers.
        viewPagerAdapter.add(souceFragment)
        viewPagerAdapter.add(imageFragme)
        viewPagerAdapter.add(instructionsFragment)
        viewpager.adapter = viewPagerAdapter
        viewpager.currentItem = 0
        ll_source.setOnClickListener {
            viewpager.currentItem = 0
        }
        ll_image.setOnClickListener {
            viewpager.currentItem = 1
        }
        ll_instructions.setOnClickListener {
            viewpager.currentItem = 2
        }
        // Only onPageSelected acts, so a swipe updates the tab highlight exactly as a tab click
        // does.
        viewpager.addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }
                override fun onPageSelected(position: Int) {
                    chagePositon(position)
                }
                override fun onPageScrollStateChanged(state: Int) {
                }
            }
        )
        // The key must match the one used in StartActivity.
        bean = intent.getParcelableExtra<MeProduceSkuBean>("bean")
        bean?.run {
            tv_sku_name.text = commonName
            tv_pro_firm.text = shortName
            tv_spec_unit.text = specUnit
            tv_pack.text = pack
            tv_dosage.text = dosage
            // Inside run, this is the non-null id, so the request is only sent when the SKU
            // carries an id.
            vaccineSkuId?.run {
                getData(this)
            }

        }
        // Only the read permission is checked here. The first lambda is the confirm action, which
        // calls requPer, and the second is the cancel action, which finishes the activity.
        if(!PermissionUtils.isGranted((Manifest.permission.READ_EXTERNAL_STORAGE))){
            XPopup.Builder(this@ProductDetailsActivity)
                .asConfirm("提示", "获取资料需要sd卡读取权限，请授予权限？", "关闭", "确定", {
                    this.requPer()
                }, {
                    this.finish()
                }, false, R.layout.dialog_center_confirm_ios_new )
                .show()
        }

    }
    // The selected tab gets the accent colour and a visible underline, while the other two get
    // txt_color and INVISIBLE underlines, which keeps their layout space. A position outside 0..2
    // changes nothing; for example, position 1 highlights the image tab only.
    private  fun chagePositon(position : Int){
        when(position){
            0->{
                tv_source.setTextColor(ContextCompat.getColor(applicationContext,R.color.colorAccent))
                tv_image.setTextColor(ContextCompat.getColor(applicationContext,R.color.txt_color))
                tv_instructions.setTextColor(ContextCompat.getColor(applicationContext,R.color.txt_color))
                tv_source_line.visibility = View.VISIBLE
                tv_image_line.visibility = View.INVISIBLE
                tv_instructions_line.visibility = View.INVISIBLE
            }
            1->{
                tv_image.setTextColor(ContextCompat.getColor(applicationContext,R.color.colorAccent))
                tv_source.setTextColor(ContextCompat.getColor(applicationContext,R.color.txt_color))
                tv_instructions.setTextColor(ContextCompat.getColor(applicationContext,R.color.txt_color))
                tv_source_line.visibility = View.INVISIBLE
                tv_image_line.visibility = View.VISIBLE
                tv_instructions_line.visibility = View.INVISIBLE
            }
            2->{
                tv_instructions.setTextColor(ContextCompat.getColor(applicationContext,R.color.colorAccent))
                tv_image.setTextColor(ContextCompat.getColor(applicationContext,R.color.txt_color))
                tv_source.setTextColor(ContextCompat.getColor(applicationContext,R.color.txt_color))
                tv_source_line.visibility = View.INVISIBLE
                tv_image_line.visibility = View.INVISIBLE
                tv_instructions_line.visibility = View.VISIBLE
            }
        }
    }

    // The result is used only when isSucessce is true. Each non-empty list goes to its fragment,
    // and an empty list is skipped, so that fragment keeps whatever it already showed. Both a
    // failure flag and a transport error show the message as a short toast.
    fun getData(vaccineSkuId: Long){
        getProduceByIdRequst(vaccineSkuId,object : ResponseHandler<Entity<MeProduceDetailsBean>>(){
            override fun onSuccessData(result: Entity<MeProduceDetailsBean>) {
                if(result.isSucessce){
                    val data = result.data
                    val sourceDada = data.kejian
                    if(!sourceDada.isEmpty()){
                        souceFragment.setData(sourceDada)
                    }
                    val image = data.picture
                    if(!image.isEmpty()){
                        imageFragme.setData(image)
                    }
                    val shuomingshu = data.shuomignshu
                    if(!shuomingshu.isEmpty()){
                        instructionsFragment.setData(shuomingshu)
                    }
                }else{
                    T.showShort(result.msg)
                }
            }

            override fun onErrorData(msg: String) {
                T.showShort(msg)
            }

        }).exeute()
    }

    // Requests both read and write storage permissions. The rationale step always asks again, and
    // the request screen is shown full screen.
    fun requPer(){
        PermissionUtils.permission(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .rationale { _, shouldRequest -> shouldRequest.again(true) }
            .callback(object :  PermissionUtils.FullCallback{
                override fun onGranted(granted: MutableList<String>) {
                }

                // If any permission was denied permanently, a dialog offers the app settings page.
                // Otherwise the confirm popup is shown again, which repeats the request until it
                // is granted or the user closes the screen.
                override fun onDenied(deniedForever: MutableList<String>, denied: MutableList<String>) {
                    if(deniedForever.isNotEmpty()){
                        AlertDialog.Builder(this@ProductDetailsActivity)
                            .setTitle("提示")
                            .setMessage("您拒绝了sd卡读取权限，功能暂时不可以用，请手动开启")
                            .setPositiveButton("去设置") {di,_->

                                di.dismiss()
                                //弹出应用详情设置页面
                                val intent  = Intent()
                                // A "package" URI built from this app's package name makes the
                                // settings action open this app's own details page.
                                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                val uri =  Uri.fromParts("package", this@ProductDetailsActivity.packageName,null)
                                intent.data =uri
                                startActivity(intent)

                            }
                            .setNegativeButton("取消", DialogInterface.OnClickListener{ dialog, which ->

                            }).show()
                    }else{
                        XPopup.Builder(this@ProductDetailsActivity)
                            .asConfirm("提示", "获取资料需要sd卡读取权限，请授予权限？", "关闭", "确定", {
                                this@ProductDetailsActivity.requPer()
                            }, {
                                finish()
                            }, false, R.layout.dialog_center_confirm_ios_new )
                            .show()
                    }
                }

            })
            .theme {
                // Applied to the activity that hosts the permission request, not to this screen.
                ScreenUtils.setFullScreen(it)
            }
            .request()
    }
}
