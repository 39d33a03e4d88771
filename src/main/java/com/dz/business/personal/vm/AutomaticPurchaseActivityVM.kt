/*
 * Shows the books that have automatic chapter purchase and lets each one be switched on or off.
 * refreshLiveData clears bookItems, requests the auto-order list, turns each returned book into a
 * SettingItemStyle3 row and then sets selectedIndexLiveData. buildSettingItems puts a
 * SettingItemStyle1 header above those rows when there are any. Toggling a row goes through
 * style3Listener to openCloseAutoOrder, which sends the change for that row's bookId and answers
 * the row's ConfirmCallback with onSuccess or onCancel.
 */
package com.dz.business.personal.vm

import com.dz.business.personal.R
import com.dz.business.personal.data.Book
import com.dz.business.personal.network.PersonalNetwork
import com.dz.business.personal.ui.component.SettingItemStyle3Comp
import com.dz.foundation.base.utils.DimenUtils
import com.dz.foundation.network.onError
import com.dz.foundation.network.onStart
import com.dz.foundation.network.onSuccess
import personal.settings.data.SettingItemStyle1
import personal.settings.data.SettingItemStyle3
import app.toast.ToastUtils

/**
 * 自动购买
 */
class AutomaticPurchaseActivityVM : SettingItemBaseVM() {

    /**
     * 书籍数据
     */
    var bookItems: ArrayList<Any> = ArrayList()

    override fun buildSettingItems() {
        // When there are no books, items is not reassigned, so it keeps its earlier content and
        // nothing is appended to it.
        if(bookItems.size > 0){
            val cancelAutoPurchase = SettingItemStyle1(
                getString(R.string.personal_cancel_auto_purchase_chapter),
                false,
                DimenUtils.dpToPx(17F),
                false
            )
            items = arrayListOf<Any>(cancelAutoPurchase)
        }
        items.addAll(bookItems)
        style3Listener = object : SettingItemStyle3Comp.ConfirmListener {
            override fun confirm(data: SettingItemStyle3?, result: SettingItemStyle3Comp.ConfirmCallback) {
                if (data == null) return
                // switchOn and the bookId entry are both asserted non-null, so a row built without
                // either one throws here.
                val turnOn = data.switchOn!!
                val id = data.expandData?.get("bookId")!!
                openCloseAutoOrder(turnOn, id, result)
            }
        }
    }

    override fun refreshLiveData() {
        // bookItems is reset before the request, so books from an earlier load are not carried
        // over.
        bookItems = ArrayList()
        PersonalNetwork.get().getAutoOrderListRequest()
            .onSuccess {
                statusState.hide().dispatch()
                var bookList: List<Book>? = null
                if (it.data != null) {
                    bookList = it.data?.books
                }
                if (bookList != null) {
                    for (index in bookList.indices) {
                        val extraDataMap = HashMap<String, Any?>()
                        val bookBean = bookList[index]
                        extraDataMap["bookId"] = bookBean.bookId
                        extraDataMap["lastChapterId"] = bookBean.lastChapterId
                        // autoPay == 1 turns the switch on. The third argument is false only for
                        // the last book; for example, three books give true, true, false.
                        bookItems.add(
                            SettingItemStyle3(bookBean.bookName, bookBean.autoPay == 1,
                                index != bookList.size - 1, DimenUtils.dpToPx(15F), extraDataMap
                            )
                        )
                    }
                } else {
                    bookItems = ArrayList()
                }
                selectedIndexLiveData.value = defaultLayoutType
            }.onError {
                // 设置错误页面
                statusState.showError(it).dispatch()
            }.onStart {
                statusState.showLoading().dispatch()
            }.send()
    }

    /**
     * 开启或关闭自动购买
     */
    private fun openCloseAutoOrder(isOpen: Boolean, bookId: Any, result: SettingItemStyle3Comp.ConfirmCallback) {
        PersonalNetwork.get().getAutoOrderRequest().setBookParams(
            bookId.toString(), isOpen
        ).onError {
            statusState.hide().dispatch()
            // After the message is toasted, the row's callback is cancelled.
            ToastUtils.showIfNotEmpty(it.message)
            result.onCancel()
        }
            .onSuccess {
                statusState.hide().dispatch()
                // Only status 1 counts as success; a null payload or any other status cancels the
                // change.
                if (it.data != null && it.data?.status == 1) {
                    result.onSuccess()
                } else {
                    result.onCancel()
                }
            }.onStart {
                statusState.showLoading().dispatch()
            }
            .send()
    }

    companion object
}
