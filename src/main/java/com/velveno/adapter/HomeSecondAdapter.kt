/*
 * Binds each home menu entry to a row showing its name and icon. It then fetches a count and an
 * extra label for that entry on a background coroutine, but only when the entry has a path. Before
 * the fetch, the row is tagged with the bound item, so a late result is dropped if the recycled
 * row now shows another item. getItemBean blocks the IO coroutine on the request and turns any
 * exception into null, which leaves both labels blank.
 */
package com.velveno.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drake.net.Get
import com.velveno.R
import com.velveno.bean.ResultItem
import com.velveno.bean.ResultHomeItemData
import com.velveno.bean.ResultItemData
import com.velveno.home.net.UtilsNet
import com.squareup.picasso.Picasso
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

@Deprecated(message = "原来的第二层数view")
class HomeSecondAdapter :
    BaseQuickAdapter<ResultHomeItemData, BaseViewHolder>(R.layout.item_home_second_child) {
    override fun convert(holder: BaseViewHolder, item: ResultHomeItemData) {
        val iv_second_bg = holder.getView(R.id.iv_second_bg) as ImageView
        holder.setText(R.id.tvName, item.menuName)
        Picasso.get().load(item.icon).into(iv_second_bg)
        holder.itemView.setTag(R.id.tvNameNum, item)
        holder.setText(R.id.tvNameNum, "")
        holder.setText(R.id.tvextend, "")
        // Entries without a path keep both labels blank and send no request.
        val path = item.path ?: return
        GlobalScope.launch(Dispatchers.IO) {
            val itemData = getItemBean(path)
            holder.itemView.post {
                // An identity check is used rather than equality, so a recycled holder rebound to
                // an equal but different item still ignores this result.
                if (holder.itemView.getTag(R.id.tvNameNum) !== item) return@post
                if (itemData == null) {
                    holder.setText(R.id.tvNameNum, "")
                    holder.setText(R.id.tvextend, "")
                } else {
                    holder.setText(R.id.tvNameNum, "${itemData.count}")
                    holder.setText(R.id.tvextend, "${itemData.name}")
                }
            }
        }
    }

    private fun getItemBean(path: String): ResultItemData? {
        return try {
            // The calling background coroutine waits here until the request completes.
            return runBlocking {
                val await = Get<ResultItem>("/tgsAPI/$path") {
                    addHeader("Authorization", UtilsNet.variable)
                }
                await.await().data
            }
        } catch (e: Exception) {
            null
        }
    }
}
