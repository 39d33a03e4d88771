/*
 * Wraps one mutable StatusData in a MutableLiveData, so a caller can build a status with chained
 * calls and publish it with dispatch. Each builder call mutates the same StatusData instance, and
 * nothing is shown until dispatch posts it. Fields therefore persist across states; for example, a
 * message set for an error still applies after a later showEmpty unless it is reset.
 */
package com.dz.business.base.ui.component.status

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.MutableLiveData

class StatusLiveData {
    private val liveData = MutableLiveData<StatusData>()
    private val data: StatusData = StatusData()

    fun setActionListener(listener: StatusComponent.ActionListener): StatusLiveData {
        data.setActionListener(listener)
        return this
    }

    fun setActionText(text: String?): StatusLiveData {
        data.setActionText(text)
        return this
    }

    fun setMessage(text: String?): StatusLiveData {
        data.setMessage(text)
        return this
    }

    fun setMessageLayout(messageLayout: Int?): StatusLiveData {
        data.setMessageLayout(messageLayout)
        return this
    }

    fun setIconRes(res: Int): StatusLiveData {
        data.setIconRes(res)
        return this
    }

    fun setLoadingType(type: Int): StatusLiveData {
        data.setLoadingType(type)
        return this
    }

    fun setTopHeight(topHeight: Int): StatusLiveData {
        data.setTopHeight(topHeight)
        return this
    }

    fun observe(owner: LifecycleOwner, observer: Observer<StatusData>) {
        liveData.observe(owner, observer)
    }

    fun dispatch() {
        // postValue delivers on the main thread, and if several dispatches occur before delivery,
        // observers see only the last one. Because the same object is posted every time, edits
        // made after dispatch but before delivery are also seen.
        liveData.postValue(data)
    }

    fun showEmpty(): StatusLiveData {
        data.setState(StatusData.EMPTY)
        return this
    }

    fun hide(): StatusLiveData {
        data.setState(StatusData.HIDE_HOLDER)
        return this
    }

    /**
     * Delay in ms before the common or reader-toast loading appears; the reader type shows at once
     * and ignores it.
     */
    fun showLoading(loadingDelay: Long = 500): StatusLiveData {
        data.setState(StatusData.LOADING)
        data.setLoadingDelay(loadingDelay)
        return this
    }

    /**
     * The error stays on the data through later state changes, but it is read only in LOAD_FAIL,
     * for the default icon and the retry.
     */
    fun showError(e: Throwable): StatusLiveData {
        data.setError(e)
        data.setState(StatusData.LOAD_FAIL)
        return this
    }

    /**
     * HIDDEN does not detach the component: StatusComponent shows its message panel for this
     * state. Only hide(), which sets HIDE_HOLDER, removes the component.
     */
    fun showContent(): StatusLiveData {
        data.setState(StatusData.HIDDEN)
        return this
    }

    /**
     * 设置错误，空 icon 尺寸规格
     *
     * @param type
     * - [StatusData.ICON_SIZE_TYPE_SMALL] 小尺寸
     * - [StatusData.ICON_SIZE_TYPE_LARGE] 大尺寸
     */
    fun setIconSizeType(type: Int): StatusLiveData {
        data.setIconSizeType(type)
        return this
    }
}
