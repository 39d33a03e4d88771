/*
 * Item view for a list that binds a ListItemBean's title; a click on the whole component rewrites
 * that title, rebinds it, then notifies the action listener and posts on the actionEvent channel.
 */
package com.dz.business.demo.ui.component

import app.action.ActionListener
import app.action.ActionListenerHost
import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import com.dz.business.demo.databinding.DemoCompItemListBinding
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import eventbus.EventFactory
import eventbus.ModuleEvent
import eventbus.EventChannel
import model.ListItemBean

// ============ 核心组件  =============
class ListItemComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : UIConstraintComponent<DemoCompItemListBinding, ListItemBean>(
    context,
    attrs,
    defStyleAttr
), ActionListenerHost<ListItemComp.ListItemActionListener> {

    // region 行为接口与事件
    interface ListItemActionListener : ActionListener {
        /**
         * Data can be null when the click comes before any item was bound.
         */
        fun onItemAction(data: ListItemBean?)
    }

    interface ListItemEvents : ModuleEvent {
        /**
         * Carries a plain string; the click posts the fixed text actionEvent.
         */
        val actionEvent: EventChannel<String>
    }

    override var mActionListener: ListItemActionListener? = null

    // 本组件的事件源，点击时分发 actionEvent
    private val events: ListItemEvents = EventFactory.create(ListItemEvents::class.java)
    // endregion

    // region 数据绑定
    override fun initData() {
    }

    override fun setData2(data: ListItemBean?) {
        // Null is ignored, so the earlier item and title remain.
        if (data == null) return
        super.setData2(data)
        mViewBinding.tvTitle.setText(data.title)
    }

    // endregion

    override fun initView() {
        setClickListener(this) {
            // Edits the bound item in place and rebinds it, so the text view shows the new title
            // before the listener and the event see the item.
            mData?.title = "dasdadfadfas"
            setData2(mData)
            mActionListener?.onItemAction(mData)
            events.actionEvent.postValue("actionEvent")
        }
    }

    override fun initListener() {

    }
}
