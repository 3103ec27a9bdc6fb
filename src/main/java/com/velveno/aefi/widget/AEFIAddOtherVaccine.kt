/*
 * Wraps an AEFIAddVaccine child as a collapsible section. Tapping the name or the header row
 * toggles the child's visibility and swaps the arrow icon. The minus icon forces the section open
 * and then notifies whoever registered OnCallMinueBack. Clearing, filling and reading data are all
 * passed straight to the child, so getData reflects the child's fields rather than the stored
 * bean.
 */
package com.velveno.aefi.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velveno.aefi.R
import com.velveno.base.bean.AefiInfoBean

/**
 * 其他疫苗界面
 */
class AEFIAddOtherVaccine @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Kept by setData but never read in this class.
     */
    var bean: AefiInfoBean.AefiInoculationBean? = null
    /**
     * While this is null, taps on the minus icon do nothing at all.
     */
    var onCallMinueBack: OnCallMinueBack? = null

    init {
        inflate(context, R.layout.activity_aefi_add_vaccine, this)
        initView()
    }

    fun initView() {
        // With a callback set, the section is expanded and the icon turned up before onClicke
        // runs.
        findViewById<ImageView>(R.id.iv_minue_vaccine).setOnClickListener {
            if (null != onCallMinueBack) {
                findViewById<AEFIAddVaccine>(R.id.IncludeSideAddVaccine).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.tv_img_vaccine).setBackgroundResource(R.mipmap.icon_room_up)
                onCallMinueBack?.onClicke()
            }
        }
        findViewById<TextView>(R.id.tv_other_name).setOnClickListener {
            // Only GONE counts as collapsed; VISIBLE or INVISIBLE both collapse to GONE with the
            // down icon.
            if (findViewById<AEFIAddVaccine>(R.id.IncludeSideAddVaccine).visibility == View.GONE) {
                findViewById<AEFIAddVaccine>(R.id.IncludeSideAddVaccine).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.tv_img_vaccine).setBackgroundResource(R.mipmap.icon_room_up)
            } else {
                findViewById<AEFIAddVaccine>(R.id.IncludeSideAddVaccine).visibility = View.GONE
                findViewById<ImageView>(R.id.tv_img_vaccine).setBackgroundResource(R.mipmap.icon_room_down)
            }
        }
        // The same toggle as the name label, so tapping either view flips the state.
        findViewById<LinearLayout>(R.id.include_side_add_vaccine).setOnClickListener {
            if (findViewById<AEFIAddVaccine>(R.id.IncludeSideAddVaccine).visibility == View.GONE) {
                findViewById<AEFIAddVaccine>(R.id.IncludeSideAddVaccine).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.tv_img_vaccine).setBackgroundResource(R.mipmap.icon_room_up)
            } else {
                findViewById<AEFIAddVaccine>(R.id.IncludeSideAddVaccine).visibility = View.GONE
                findViewById<ImageView>(R.id.tv_img_vaccine).setBackgroundResource(R.mipmap.icon_room_down)
            }
        }
    }

    //清空
    fun removeData() {
        findViewById<AEFIAddVaccine>(R.id.IncludeSideAddVaccine).removeData()
    }

    //赋值
    fun setData(beans: AefiInfoBean.AefiInoculationBean) {
        bean = beans
        // Forwards to the child with true as the first argument.
        findViewById<AEFIAddVaccine>(R.id.IncludeSideAddVaccine).setData(true, beans)
    }

    //获取数据
    @Throws(Exception::class)
    fun getData(typeID: Int): AefiInfoBean.AefiInoculationBean {
        // Throws whenever the child getData does.
        return findViewById<AEFIAddVaccine>(R.id.IncludeSideAddVaccine).getData(typeID)
    }

    interface OnCallMinueBack {
        fun onClicke()
    }

    /**
     * Same effect as assigning onCallMinueBack directly.
     */
    fun setIntercOnCallMinueBack(interceptor: OnCallMinueBack) {
        onCallMinueBack = interceptor
    }

}
