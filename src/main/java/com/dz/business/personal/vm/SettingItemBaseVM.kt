/*
 * Turns a subclass's list of setting data objects into list cells for the settings screen.
 * buildItemList first calls the subclass's buildSettingItems, which must fill items and set the
 * style listeners; each item is then matched by its type to a component class and wrapped in a
 * cell. Listeners are copied into cells at creation time, so a listener changed afterwards only
 * reaches cells built by a later buildItemList call. getString reads from application resources,
 * so subclasses can build titles without an activity.
 */
package com.dz.business.personal.vm

import androidx.annotation.StringRes
import app.recycler.cell.RecyclerCell
import com.dz.business.base.vm.PageVM
import com.dz.business.personal.ui.component.SettingItemStyle1Comp
import com.dz.business.personal.ui.component.SettingItemStyle2Comp
import com.dz.business.personal.ui.component.SettingItemStyle3Comp
import com.dz.business.personal.ui.component.SettingItemStyle4Comp
import com.dz.business.personal.ui.component.SettingItemStyle5Comp
import com.dz.business.personal.ui.component.SettingItemStyle6Comp
import com.dz.foundation.base.module.AppModule
import com.dz.foundation.router.RouteIntent
import personal.settings.data.SettingItem5Data
import personal.settings.data.SettingItemStyle1
import personal.settings.data.SettingItemStyle2
import personal.settings.data.SettingItemStyle3
import personal.settings.data.SettingItemStyle4
import personal.settings.data.SettingItemStyle6
import androidx.lifecycle.MutableLiveData

/**
 * 基础设置项ViewModel基类
 * 
 * 抽象基类，用于管理不同样式的设置项组件
 * 提供通用的设置项创建和管理功能
 */
abstract class SettingItemBaseVM : PageVM<RouteIntent>() {

    private var currentIndex = 0
    val defaultLayoutType = 1
    
    /**
     * Holds the raw row data in display order; buildSettingItems replaces it, and entries of any
     * type not matched in buildItemList produce no cell.
     */
    var items = ArrayList<Any>()

    /**
     * 选中下标控制livedata
     */
    val selectedIndexLiveData = MutableLiveData<Int>()

    /**
     * 样式1各个子项点击事件监听
     */
    var style1Listener: SettingItemStyle1Comp.SettingItemListener? = null

    /**
     * 样式2点击事件
     */
    var style2Listener: SettingItemStyle2Comp.ClickListener? = null

    /**
     * 样式3点击事件
     */
    var style3Listener: SettingItemStyle3Comp.ConfirmListener? = null

    /**
     * 样式4各个子项点击事件监听
     */
    var style4Listener: SettingItemStyle4Comp.ClickListener? = null

    /**
     * 样式6事件监听
     */
    var style6Listener: SettingItemStyle6Comp.ConfirmListener? = null

    /**
     * 初始化设置项数据
     */
    abstract fun buildSettingItems()

    /**
     * 构建设置项列表组件
     */
    fun buildItemList(): MutableList<RecyclerCell<*>> {
        buildSettingItems()
        // Publishes currentIndex each time the list is built; no shown code in this class changes
        // it from 0.
        selectedIndexLiveData.value = currentIndex

        val list = ArrayList<RecyclerCell<*>>()
        // Output order follows items exactly, for example a version row, a spacer and a teenager
        // row give three cells in that order.
        for (item in items) {
            when (item) {
                is SettingItemStyle1 -> {
                    list.add(createStyle1Item(item))
                }

                is SettingItemStyle2 -> {
                    list.add(createStyle2Item(item))
                }

                is SettingItemStyle3 -> {
                    list.add(createStyle3Item(item))
                }

                is SettingItemStyle4 -> {
                    list.add(createStyle4Item(item))
                }

                is SettingItem5Data -> {
                    list.add(createStyle5Item(item))
                }

                is SettingItemStyle6 -> {
                    list.add(createStyle6Item(item))
                }
            }
        }
        return list
    }

    /**
     * 创建样式1设置项组件
     */
    fun createStyle1Item(item: SettingItemStyle1): RecyclerCell<*> {
        return RecyclerCell<SettingItemStyle1>().apply {
            cellClass = SettingItemStyle1Comp::class.java
            data = item
            // A null listener leaves cellListener at the cell's own default rather than writing
            // null into it.
            if (style1Listener != null) {
                cellListener = style1Listener
            }
        }
    }

    /**
     * 创建样式2设置项组件
     */
    fun createStyle2Item(item: SettingItemStyle2): RecyclerCell<*> {
        return RecyclerCell<SettingItemStyle2>().apply {
            cellClass = SettingItemStyle2Comp::class.java
            data = item
            if (style2Listener != null) {
                cellListener = style2Listener
            }
        }
    }

    /**
     * 创建样式3设置项组件
     */
    fun createStyle3Item(item: SettingItemStyle3): RecyclerCell<*> {
        return RecyclerCell<SettingItemStyle3>().apply {
            cellClass = SettingItemStyle3Comp::class.java
            if (style3Listener != null) {
                cellListener = style3Listener
            }
            data = item
        }
    }

    /**
     * 创建样式4设置项组件
     */
    fun createStyle4Item(item: SettingItemStyle4): RecyclerCell<*> {
        return RecyclerCell<SettingItemStyle4>().apply {
            cellClass = SettingItemStyle4Comp::class.java
            data = item
            if (style4Listener != null) {
                cellListener = style4Listener
            }
        }
    }

    /**
     * 创建样式5设置项组件
     */
    fun createStyle5Item(item: SettingItem5Data): RecyclerCell<*> {
        // Style-5 cells get no listener, because there is no listener field for that style.
        return RecyclerCell<SettingItem5Data>().apply {
            cellClass = SettingItemStyle5Comp::class.java
            data = item
        }
    }

    /**
     * 创建样式6设置项组件
     */
    fun createStyle6Item(item: SettingItemStyle6): RecyclerCell<*> {
        return RecyclerCell<SettingItemStyle6>().apply {
            cellClass = SettingItemStyle6Comp::class.java
            if (style6Listener != null) {
                cellListener = style6Listener
            }
            data = item
        }
    }

    /**
     * 获取指定资源的字符串
     */
    fun getString(@StringRes resId: Int): String {
        // Uses application-level resources, so the result does not depend on any activity's
        // configuration.
        return AppModule.resources.getString(resId)
    }

    /**
     * 刷新所有livedata
     */
    open fun refreshLiveData() {
        // 子类可重写此方法刷新具体的LiveData
    }
}
