/*
 * Picks each item's view type by class: the first registered class that the item's class is
 * assignable to, or else the item's own class. Each class keeps a pair of creator and binder.
 * Registering a class again keeps whichever half is passed as null. getItemViewType numbers the
 * classes as it meets them, and onCreateViewHolder and onBindViewHolder use that number to find
 * the creator and the binder. With a span above 1, layout sets a grid whose cell counts come from
 * line.
 */
package com.renlalix.base_lib.base

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A RecyclerView adapter for items of several classes: each class has its own view creator and
 * binder, and [line] gives the cells a class takes in a grid row.
 */
class DazzleAdapter(val recyclerView: RecyclerView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /** The placeholder shown for an empty list. */
    class NullDataItem(val text: String, val imageRes: Int)

    /**
     * These are the items in display order. notifyDataSetChanged(data) replaces them all at once.
     */
    val list = ArrayList<Any?>()
    /**
     * A class with no entry here takes the full row, which is spans cells.
     */
    val line: MutableMap<Class<*>, Int> = HashMap()
    /**
     * Insertion order matters because lookups take the first key assignable from an item's class.
     * A superclass registered before a subclass therefore captures the subclass's items. Putting
     * an existing key again keeps its first position.
     */
    val _createViews: MutableMap<Class<*>, Pair<(DazzleAdapter.(Context) -> View)?, (DazzleAdapter.(View, Int, Nothing) -> Unit)?>> = LinkedHashMap()
    /**
     * View type n is the class at index n. The list only grows, so a class keeps the same view
     * type number.
     */
    private val types = ArrayList<Class<*>>()
    private var spans = 1

    fun vertical(span: Int = 1) = layout(RecyclerView.VERTICAL, span)

    fun horizontal(span: Int = 1) = layout(RecyclerView.HORIZONTAL, span)

    private fun layout(orientation: Int, span: Int) {
        spans = span
        // A span of 1 or less gives a plain linear list, and line is not read.
        recyclerView.layoutManager = if (span > 1) GridLayoutManager(recyclerView.context, span, orientation, false).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int = list.getOrNull(position)?.let { item -> line[_createViews.keys.firstOrNull { it.isAssignableFrom(item.javaClass) } ?: item.javaClass] } ?: spans
            }
        } else LinearLayoutManager(recyclerView.context, orientation, false)
    }

    /**
     * A null create or bind keeps the half already stored, so the creator and the binder can be
     * registered in separate calls, in either order.
     */
    fun <T> register(cls: Class<T>, create: (DazzleAdapter.(Context) -> View)?, bind: (DazzleAdapter.(View, Int, T) -> Unit)?) {
        val old = _createViews[cls]
        _createViews[cls] = Pair(create ?: old?.first, bind ?: old?.second)
    }

    /** Shows [NullDataItem]s as their image over their text. */
    fun nullView() = register(NullDataItem::class.java, { ctx ->
        LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Child 0 must be the image and child 1 the text, because the binder reads them by
            // these indexes.
            addView(ImageView(ctx))
            addView(TextView(ctx))
        }
    }, { view, _, item ->
        ((view as ViewGroup).getChildAt(0) as ImageView).setImageResource(item.imageRes)
        (view.getChildAt(1) as TextView).text = item.text
    })

    inline fun <reified T> create(noinline create: DazzleAdapter.(Context) -> View, noinline bind: DazzleAdapter.(View, Int, T) -> Unit) =
        register(T::class.java, create, bind)

    @JvmName("itemTyped")
    inline fun <reified T, P> item(noinline create: DazzleAdapter.(Context) -> View, noinline bind: DazzleAdapter.(View, Int, T) -> Unit) =
        register(T::class.java, create, bind)

    /**
     * Inflating against recyclerView without attaching lets the root keep its XML layout params.
     * layoutID is called each time a view is created.
     */
    inline fun <reified T> item(noinline layoutID: () -> Int, noinline bind: DazzleAdapter.(View, Int, T) -> Unit) =
        register(T::class.java, { ctx -> android.view.LayoutInflater.from(ctx).inflate(layoutID(), recyclerView, false) }, bind)

    inline fun <reified T> line(span: Int, noinline create: DazzleAdapter.(Context) -> View, noinline bind: DazzleAdapter.(View, Int, T) -> Unit) {
        // The span is set before registering, and it stays if the class is registered again later
        // without one.
        line[T::class.java] = span
        register(T::class.java, create, bind)
    }

    inline fun <reified T> line(noinline create: DazzleAdapter.(Context) -> View): Binding<T> {
        // Only the creator is stored here. Until Binding.binder runs, the items are created but
        // not bound, because onBindViewHolder skips a null binder.
        register<T>(T::class.java, create, null)
        return Binding(T::class.java)
    }

    inline fun <reified T> createView(noinline create: DazzleAdapter.(Context) -> View): Binding<T> = line(create)

    /**
     * The creator always receives 0 as its second argument.
     */
    @JvmName("createViewAt")
    inline fun <reified T> createView(noinline create: DazzleAdapter.(Context, Int) -> View, noinline bind: DazzleAdapter.(View, Int, T) -> Unit) =
        register(T::class.java, { ctx -> create(ctx, 0) }, bind)

    /**
     * This sets only the binder. A class with no creator fails when its first view is created.
     */
    inline fun <reified T> bindView(noinline bind: DazzleAdapter.(View, Int, T) -> Unit) = register(T::class.java, null, bind)

    inline fun <reified T> item(init: ItemBuilder<T>.() -> Unit) {
        // Unlike create(init), this overload ignores the builder's span.
        val builder = ItemBuilder<T>().apply(init)
        register(T::class.java, builder.creator, builder.binder)
    }

    inline fun <reified T> create(init: ItemBuilder<T>.() -> Unit) {
        val builder = ItemBuilder<T>().apply(init)
        // line changes only if lineConfig was called, so an earlier span for T is otherwise kept.
        builder.span?.let { line[T::class.java] = it }
        register(T::class.java, builder.creator, builder.binder)
    }

    /** Adds the binder of a class registered by [line] or [createView]. */
    inner class Binding<T>(private val cls: Class<T>) {
        fun binder(bind: DazzleAdapter.(View, Int, T) -> Unit) = register(cls, null, bind)

        fun onBind(bind: DazzleAdapter.(View, Int, T) -> Unit) = binder(bind)
    }

    class ItemBuilder<T> {
        var creator: (DazzleAdapter.(Context) -> View)? = null
        var binder: (DazzleAdapter.(View, Int, T) -> Unit)? = null
        var span: Int? = null

        fun create(c: DazzleAdapter.(Context) -> View) {
            creator = c
        }

        fun forView(c: DazzleAdapter.(Context) -> View) = create(c)

        fun replace(b: DazzleAdapter.(View, Int, T) -> Unit) {
            binder = b
        }

        fun bind(b: (Int, View, T) -> Unit) {
            // This swaps the arguments into the (view, index, item) order that the stored binder
            // uses.
            binder = { view, index, item -> b(index, view, item) }
        }

        fun lineConfig(c: () -> Int) {
            // c runs once, while the item is configured, and not once per item.
            span = c()
        }
    }

    /** Shows [data] in place of the present items. */
    fun notifyDataSetChanged(data: List<*>?) {
        list.clear()
        // A null data leaves the list empty. The whole list is then redrawn without item
        // animations.
        if (data != null) list.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount() = list.size

    override fun getItemViewType(position: Int): Int {
        val cls = list[position]!!.javaClass
        // This matches classes the same way getSpanSize does, so both use the same registration
        // for an item.
        val registered = _createViews.keys.firstOrNull { it.isAssignableFrom(cls) } ?: cls
        if (registered !in types) types.add(registered)
        // Example: items of classes A, B, A give types [A, B] and view types 0, 1, 0.
        return types.indexOf(registered)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // This throws, with the class in the message, for a class that has only a binder or was
        // never registered.
        val create = _createViews[types[viewType]]?.first ?: throw IllegalStateException("no view for ${types[viewType]}")
        val view = create(parent.context)
        // A row inflated without a parent has lost its own size; in a vertical list it spans the list's width.
        if (view.layoutParams == null && (recyclerView.layoutManager as? LinearLayoutManager)?.orientation == RecyclerView.VERTICAL) {
            // GridLayoutManager extends LinearLayoutManager, so vertical grids also get full-width
            // rows. Views inflated by item(layoutID, …) already have params and skip this.
            view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return object : RecyclerView.ViewHolder(view) {}
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Widening the binder to Any? works because getItemViewType matched this item's class to
        // the binder's registered class.
        val bind = _createViews[types[holder.itemViewType]]?.second as (DazzleAdapter.(View, Int, Any?) -> Unit)?
        bind?.invoke(this, holder.itemView, position, list[position])
    }
}

fun RecyclerView.dazzle(init: DazzleAdapter.() -> Unit) {
    // init runs before the adapter is set, so vertical() or horizontal() inside it sets this
    // view's layout manager first.
    adapter = DazzleAdapter(this).apply(init)
}

/**
 * This throws if the adapter is null or of another class.
 */
fun RecyclerView.toBpAdapter(): DazzleAdapter = adapter as DazzleAdapter

val RecyclerView.toBpAdapter: DazzleAdapter get() = toBpAdapter()
