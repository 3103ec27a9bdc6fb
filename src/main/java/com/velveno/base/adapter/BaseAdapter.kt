package com.velveno.base.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter whose rows are whole views: a subclass makes the row view
 * ([getItemView]) and fills it from one item ([refreshItemView]).
 */
abstract class BaseAdapter<T, V : View> : RecyclerView.Adapter<BaseAdapter.ViewHolder>() {
    var list: ArrayList<T> = ArrayList()
    @JvmName("listValue") fun getList() = list

    /** The items; setting it replaces them and redraws. */
    var data: List<T>
        get() = list
        set(value) {
            list = ArrayList(value)
            notifyDataSetChanged()
        }

    private var listener: ((T) -> Unit)? = null

    abstract fun refreshItemView(itemView: V, data: T)

    abstract fun getItemView(context: Context?): V

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = getItemView(parent.context)
        if (view.layoutParams == null) {
            view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return ViewHolder(view)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        refreshItemView(holder.itemView as V, item)
        listener?.let { l -> holder.itemView.setOnClickListener { l(item) } }
    }

    override fun getItemCount(): Int = list.size

    /** Row taps report their item. */
    fun setOnclckListener(listener: (T) -> Unit) {
        this.listener = listener
        notifyDataSetChanged()
    }

    fun updateList(data: List<T>) {
        this.data = data
    }

    fun refreshData(list: List<T>) {
        data = list
    }

    /** Appends the next page. */
    fun loadMore(list: List<T>) {
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    fun addData(item: T) {
        list.add(item)
        notifyDataSetChanged()
    }

    fun addData(list: List<T>) {
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    fun removeData(item: T) {
        list.remove(item)
        notifyDataSetChanged()
    }
}
