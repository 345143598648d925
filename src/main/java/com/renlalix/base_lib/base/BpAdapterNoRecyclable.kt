/*
 * A generic RecyclerView adapter backed by a mutable list of T. Subclasses build item views in
 * getView and fill them in onNotify with the position and its element. Every bound holder is
 * marked non-recyclable. Each helper changes the list, notifies RecyclerView and returns the
 * adapter so calls can be chained. Most helpers trigger a full notifyDataSetChanged, while move
 * and change only notify the positions they touch.
 */
package com.renlalix.base_lib.base

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

abstract class BpAdapterNoRecyclable<T> : RecyclerView.Adapter<BpAdapterNoRecyclable.Item>() {

    /**
     * This is public, so assigning or editing it directly skips notification until a notify call
     * is made.
     */
    var list = mutableListOf<T>()
    /**
     * type is the viewType from onCreateViewHolder, which is 0 unless getItemViewType is
     * overridden.
     */
    abstract fun getView(context: Context, type :Int)  : View
    open fun onNotify(v: View, index :Int, data : T){}
    class Item(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Item {
        val context = parent.context
        return Item(getView(context, viewType))
    }

    override fun onBindViewHolder(holder: Item, position: Int) {
        // A non-recyclable holder is not reused after it scrolls away, so a new view is built
        // through getView for later positions.
        holder.setIsRecyclable(false)
        onNotify(holder.itemView, position, currentPosition(position))
    }

    override fun getItemCount() = list.size

    /**
     * list获取当前index 位置的data
     * @param position Int
     * @return T
     */
    fun currentPosition(position :Int) : T {
        // Throws IndexOutOfBoundsException when position is outside 0 until list.size.
        return list[position]
    }

    /**
     * list刷新数据并notify
     */
    open fun notifyDataSetChanged(list : Collection<T>) : BpAdapterNoRecyclable<T> {
        // toMutableList copies the collection, so later adapter edits do not change the caller's
        // collection.
        this.list = list.toMutableList()
        this.notifyDataSetChanged()
        return this
    }

    /**
     * 刷新数据并notify
     */
    open fun notifyDataSetChanged(list : Collection<T>, isNormal :Boolean, id :Int, hint :String) : BpAdapterNoRecyclable<T> {
        this.list = list.toMutableList()
        this.notifyDataSetChanged()
        return this
    }

    /**
     * list添加并notify
     */
    open fun addListAndNotifyData(list : Collection<T>) : BpAdapterNoRecyclable<T> {
        this.list.addAll(list)
        this.notifyDataSetChanged()
        return this
    }

    /**
     * list新增一个数据
     */
    open fun addAndNotifyData(t : T, index :Int = 0) : BpAdapterNoRecyclable<T> {
        // index defaults to 0, which puts the new item at the top. It must be in 0..list.size.
        list.add(index, t)
        this.notifyDataSetChanged()
        return this
    }

    /**
     * list移除一个数据
     */
    open fun rmAndNotifyData(index :Int = 0) : BpAdapterNoRecyclable<T> {
        // Removes the first item by default and throws on an empty list.
        list.removeAt(index)
        this.notifyDataSetChanged()
        return this
    }

    /**
     * list移动
     */
    open fun moveAndNotifyData(from :Int, to :Int) : BpAdapterNoRecyclable<T>{
        // This swaps instead of shifting. For example, from=0, to=3 on [a,b,c,d] gives [d,b,c,a],
        // so only those two positions are notified.
        java.util.Collections.swap(list, from, to)
        this.notifyItemChanged(from)
        this.notifyItemChanged(to)
        return this
    }

    /**
     * 局部更新item
     */
    open fun changeAndNotifyData(t : T, index :Int = 0) : BpAdapterNoRecyclable<T> {
        // This replaces an existing element, so index must already be in range.
        list[index] = t
        this.notifyItemChanged(index)
        return this
    }

    private inner class FootViewHolder(private val view: View) : RecyclerView.ViewHolder(view)

}
