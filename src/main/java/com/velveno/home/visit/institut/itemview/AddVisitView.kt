/*
 * Shows one product row of a visit and decides whether to flag it with a warning or error icon.
 * setData always hides the icon first. Then only completionState 0 or 1 runs setShowWarning, which
 * picks the icon by state and shows it on the first rule that matches. Because the icon is reset
 * on every call, a recycled view never keeps an earlier row's flag.
 */
package com.velveno.home.visit.institut.itemview

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.velveno.base.view.TypesetTextView
import com.velveno.date.vo.PicArr
import com.velveno.date.vo.TgsVisitDetail
import com.velveno.home.R

class AddVisitView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.item_sku_visit, this)
    }

    fun setData(resbean: TgsVisitDetail, completionState: Int?) {
        findViewById<TypesetTextView>(R.id.tvSkuName).text = resbean.vaccineName
        // INVISIBLE rather than GONE keeps the icon's layout space while hidden.
        findViewById<ImageView>(R.id.ivWarning).visibility = View.INVISIBLE
        // Null or any value other than 0 and 1 leaves the icon hidden.
        when (completionState) {
            0 -> {
                setShowWarning(resbean, completionState, R.mipmap.icon_visit_tj_warning)
            }
            1 -> {
                setShowWarning(resbean, completionState, R.mipmap.icon_visit_tj_error)
            }
        }
    }

    private fun setShowWarning(
        resbean: TgsVisitDetail,
        completionState: Int?,
        resid: Int
    ) {
        val tgsVisitPics = resbean.tgsVisitPics
        // Removes from the detail's own list the first element equal to PicArr.create(-1). This
        // changes the data object and needs it to be an ArrayList at runtime.
        if (tgsVisitPics != null) (tgsVisitPics as ArrayList<PicArr>).remove(PicArr.create(-1))
        if (tgsVisitPics != null && tgsVisitPics.isNotEmpty()) {
            // In either state, any picture with a non-empty loadPicPath that is not square flags
            // the row at once.
            for (arr in tgsVisitPics) {
                if (!TextUtils.isEmpty(arr.loadPicPath) && !arr.isSquare) {
                    findViewById<ImageView>(R.id.ivWarning).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.ivWarning).setBackgroundResource(resid)
                    return
                }
            }
            //没有图片
            if (TextUtils.isEmpty(resbean.visitObjective) && completionState == 1) {
                findViewById<ImageView>(R.id.ivWarning).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivWarning).setBackgroundResource(resid)
                return
            }
            if (TextUtils.isEmpty(resbean.visitResult) && completionState == 1) {
                findViewById<ImageView>(R.id.ivWarning).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivWarning).setBackgroundResource(resid)
                return
            }
        } else {
            // A null or empty picture list flags the row in either state.
            findViewById<ImageView>(R.id.ivWarning).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivWarning).setBackgroundResource(resid)
        }
    }
}
