/*
 * Feeds the nested list inside an expanded ranking row: for each TeamRankingX, an
 * ExceedContractChildView is created and filled through its setData.
 */
package com.velveno.ranking.adapter

import android.content.Context

import com.velveno.base.adapter.BaseAdapter
import com.velveno.ranking.bean.TeamRankingX
import com.velveno.ranking.view.ExceedContractChildView

class ExceedContractViewAdapter : BaseAdapter<TeamRankingX, ExceedContractChildView>(){
    override fun refreshItemView(itemView: ExceedContractChildView, data: TeamRankingX) {
        itemView.setData(data)
    }

    override fun getItemView(context: Context?): ExceedContractChildView {
        return ExceedContractChildView(context!!)
    }

}
