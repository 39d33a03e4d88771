package com.dz.foundation.ui.view.flowlayout

import android.view.View

/** Makes a FlowLayout's tag views from a list and keeps which of them are selected. */
abstract class TagAdapter<T>(private val data: List<T>) {
    internal val selected = LinkedHashSet<Int>()
    internal var onChanged: (() -> Unit)? = null

    val count: Int
        get() = data.size

    fun getItem(position: Int): T? = data.getOrNull(position)

    abstract fun getView(parent: FlowLayout, position: Int, t: T?): View

    /** Marks the tag at position selected (a FlowLayout shows one selected tag at a time). */
    fun select(position: Int) {
        selected.clear()
        selected.add(position)
        onChanged?.invoke()
    }
}
