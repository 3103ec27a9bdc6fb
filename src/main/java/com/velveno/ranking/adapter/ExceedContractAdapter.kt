/*
 * Binds each TeamRankingData into an expandable row of the view_rank_exceed layout. The row shows
 * its 1-based position, a name and a total with its unit. It also holds a nested RecyclerView,
 * filled with the item's teamRankings through a new ExceedContractViewAdapter. Tapping the top bar
 * shows or hides the nested list's container and swaps the arrow icon to match.
 */
package com.velveno.ranking.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velveno.ranking.R
import com.velveno.ranking.bean.TeamRankingData
import com.velveno.ranking.bean.TeamRankingX
import com.velveno.ranking.utils.UtilsPrice

class ExceedContractAdapter : BaseQuickAdapter<TeamRankingData, BaseViewHolder>(R.layout.view_rank_exceed){

    override fun convert(holder: BaseViewHolder, item: TeamRankingData) {
        val positionItem = data.indexOf(item)
        holder.setText(R.id.tv_pai_count,"${positionItem + 1}")
        var recyclerviewExceed = holder.getView<RecyclerView>(R.id.recyclerview_exceed)
        // A fresh child adapter is created and attached on every bind. This keeps the nested list
        // from carrying rows over from the item a recycled holder showed before.
        var adapter = ExceedContractViewAdapter()
        recyclerviewExceed.adapter = adapter

        var itemTopBar = holder.getView<View>(R.id.item_top_bar)
        var rlRoot = holder.getView<View>(R.id.rl_root)
        var imageDown = holder.getView<ImageView>(R.id.image_down)
        // Every bind starts the row collapsed with the right-arrow icon, even if the recycled
        // holder was left expanded.
        rlRoot.visibility = View.GONE
        imageDown.setImageResource(R.mipmap.icon_model_right_rank)
        itemTopBar.setOnClickListener {
            // The toggle reads the container's current visibility instead of a stored flag, so the
            // expanded state exists only in the view.
            if (rlRoot.visibility == View.GONE){
                rlRoot.visibility = View.VISIBLE
                imageDown.setImageResource(R.mipmap.icon_model_down_rank)

            }else{
                rlRoot.visibility = View.GONE
                imageDown.setImageResource(R.mipmap.icon_model_right_rank)
            }
        }

        holder.setText(R.id.tv_cpname, item.cdcName)

        val tvDhlMoney = holder.getView<TextView>(R.id.tv_dancount)
        UtilsPrice.showItemTxt(tvDhlMoney,"${item.total}","${item.unit}")

        var teamRankings = item.teamRankings
        // The cast needs teamRankings to be an ArrayList of TeamRankingX at runtime. A null value
        // or another list type throws here.
        adapter.refreshData(teamRankings as ArrayList<TeamRankingX>)

    }

}
