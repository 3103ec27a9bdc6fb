/*
 * Binds people into an alphabetically grouped list where each row shows a name, phone number,
 * section letter, avatar and selection icon. The section letter is shown only on the first row of
 * each run of equal sortLetters, judged against the previous item in data. The icon switches to
 * selected when selectList contains someone with the same userId. Avatar loading is cached on the
 * image view's tag.
 */
package com.velveno.home.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velveno.base.bean.visit.ResultPeopleData
import com.velveno.home.R
import com.zhihu.matisse.engine.impl.GlideEngine

class SelectFullPeopleAdapter :
    BaseQuickAdapter<ResultPeopleData, BaseViewHolder>(R.layout.item_full_select_people) {
    var selectList: ArrayList<ResultPeopleData>? = null
    @JvmName("selectListValue") fun setSelectList(value: ArrayList<ResultPeopleData>?) { selectList = value }
    override fun convert(helper: BaseViewHolder, item: ResultPeopleData) {
        helper.setText(R.id.tvName, item.nickName)
        helper.setText(R.id.tvTel, item.phonenumber)
        helper.setText(R.id.tvTitle, item.sortLetters)
        // Starts from the unselected icon because holders are reused; the loop at the end switches
        // it to selected on a match.
        helper.setBackgroundResource(R.id.ivSelect, R.mipmap.iv_select_sku_un)
        val imageView = helper.getView<ImageView>(R.id.tv_avatar)
        val headeStr = item.avatar
        // Loading is skipped when the view's tag under tv_avatar already matches the URL. The tag
        // is set after a non-empty URL is loaded and cleared otherwise.
        if (TextUtils.isEmpty(headeStr) || imageView.getTag(R.id.tv_avatar) != headeStr) {
            // Clearing the tag for an empty URL makes a later bind with a real URL load again
            // instead of being skipped.
            if (TextUtils.isEmpty(headeStr)) {
                imageView.setImageResource(R.mipmap.defult_header)
                imageView.setTag(R.id.tv_avatar, null)
            } else {
                GlideEngine.showCirireImage(
                    context,
                    headeStr,
                    imageView,
                    40,
                    R.mipmap.defult_header
                )
                imageView.setTag(R.id.tv_avatar, headeStr)
            }
        }

        // indexOf finds the first element equal to item, so the header depends on the order of
        // data: with sortLetters [A, A, B], headers show at positions 0 and 2 and are hidden at 1.
        val position = data.indexOf(item)
        // The first row always shows its letter, since no row comes before it.
        if (position == 0) {
            helper.setGone(R.id.tvTitle, false)
        } else {
            val prevChar = data.get(position - 1).sortLetters
            val currentChar = item.sortLetters
            if (prevChar == currentChar) {
                helper.setGone(R.id.tvTitle, true)
            } else {
                helper.setGone(R.id.tvTitle, false)
            }
        }

        // Matching is by userId; a null selectList leaves every row unselected.
        if(selectList!=null){
            selectList!!.forEach {
                if(it.userId==item.userId){
                    helper.setBackgroundResource(R.id.ivSelect, R.mipmap.iv_select_sku)
                }
            }
        }

    }

}
