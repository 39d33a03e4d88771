package com.dz.foundation.ui.view.banner.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dz.foundation.ui.view.banner.listener.OnBannerListener

/**
 * The pages of a Banner, one per item of datas: a subclass makes a page's holder and binds an
 * item to it. A tap on a page reaches the banner's OnBannerListener.
 */
abstract class BannerAdapter<T, VH : RecyclerView.ViewHolder>(datas: List<T>) : RecyclerView.Adapter<VH>() {
    val datas: List<T> = datas

    internal var bannerListener: OnBannerListener<Any?>? = null

    abstract fun onCreateHolder(parent: ViewGroup, viewType: Int): VH

    abstract fun onBindView(holder: VH, data: T, position: Int, size: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH = onCreateHolder(parent, viewType)

    override fun onBindViewHolder(holder: VH, position: Int) {
        val data = datas[position]
        onBindView(holder, data, position, datas.size)
        holder.itemView.setOnClickListener { bannerListener?.onBannerClick(data, holder.bindingAdapterPosition) }
    }

    override fun getItemCount(): Int = datas.size
}
