/*
 * Routes taps on daily welfare task items and claims their rewards. handleDailyItemClick branches
 * on the item status first and then on its actionType: status 0 opens the place where the task is
 * done, and status 1 calls receiveReward. Several branches set a tracking source and post the
 * actionType to WelfareVMContract's coin-count channel, some before navigating and one after.
 * receiveReward allows only one claim request at a time through the receiving flag, and both
 * network callbacks clear that flag.
 */
package com.dz.business.welfare.vm

import android.content.Context
import android.text.TextUtils
import app.toast.ToastUtils
import track.SourceTracker
import welfare.data.WelfareKVData
import com.dz.business.base.main.MainMR
import com.dz.business.base.personal.PersonalMR
import com.dz.business.base.reader.ReaderMR
import com.dz.business.base.recharge.RechargeMR
import com.dz.business.base.shelf.ShelfService
import com.dz.business.base.vm.ComponentVM
import com.dz.business.base.welfare.WelfareMR
import com.dz.business.base.welfare.WelfareVMContract
import com.dz.business.track.trace.SourceNode
import com.dz.business.welfare.R
import com.dz.business.welfare.data.DailyItem
import com.dz.business.welfare.network.WelfareNetWork
import com.dz.business.welfare.ui.page.WelfareActivity
import com.dz.foundation.base.utils.ActivityStackManager
import com.dz.foundation.network.onError
import com.dz.foundation.network.onSuccess
import com.dz.platform.common.router.SchemeRouter

class WelfareCommonVM : ComponentVM() {

    /**
     * Set to true when a claim request is sent and back to false in its success or error callback,
     * so the same instance must handle repeated taps for the guard to work.
     */
    private var receiving = false

    /**
     * Status values other than 0 and 1, and unknown action types, do nothing, because neither when
     * has an else branch.
     */
    fun handleDailyItemClick(context: Context, itemData: DailyItem) {
        when (itemData.status) {
            0 -> {//去完成
                when (itemData.actionType) {
                    // contentType is the action's parameter, taken from an empty string when
                    // action is null. The coin-count post goes out before the recharge screen
                    // starts.
                    13 -> {
                        //充值任务
                        SourceTracker.setSource(SourceNode().apply {
                            origin = "welfare_page"
                            channelId = "recharge_task"
                            channelName = "充值任务"
                            contentType = SchemeRouter.getActionParam(itemData.action ?: "")
                        })
                        WelfareVMContract.get().getCoinCount().post(itemData.actionType)
                        RechargeMR.get().recharge().apply { sourceType = 5 }.start()
                    }

                    14 -> {
                        //阅读时长任务
                        SourceTracker.setSource(SourceNode().apply {
                            origin = "welfare_page"
                            channelId = "readingtime_task"
                            channelName = "阅读时长任务"
                            contentType = SchemeRouter.getActionParam(itemData.action ?: "")
                        })
                        // The book is chosen in this order: the shelf book, then the item's bookId
                        // with chapterId defaulting to "", and the store tab only when neither
                        // exists. For example, an empty shelf and an empty bookId lead to the
                        // store tab.
                        val bookInfo = ShelfService.instance()?.getShelfData()
                        if (bookInfo != null) {
                            ReaderMR.get().reader().apply { bookId = bookInfo.bid }.start()
                        } else if (!TextUtils.isEmpty(itemData.bookId)) {
                            ReaderMR.get().reader().apply {
                                bookId = itemData.bookId
                                chapterId = itemData.chapterId ?: ""
                            }.start()
                        } else {
                            MainMR.get().main().apply { selectedTab = "store" }.start()
                        }
                        // This is posted after navigation, whichever of the three targets was
                        // chosen.
                        WelfareVMContract.get().getCoinCount().post(itemData.actionType)
                    }

                    15 -> {
                        //去书城
                        MainMR.get().main().apply { selectedTab = "store" }.start()
                    }

                    16 -> {
                        //加入书架
                        WelfareMR.get().addShelf().start()
                    }

                    // Same steps as action type 13, with the same recharge_task channel and
                    // sourceType 5.
                    17 -> {
                        //充值任务
                        SourceTracker.setSource(SourceNode().apply {
                            origin = "welfare_page"
                            channelId = "recharge_task"
                            channelName = "充值任务"
                            contentType = SchemeRouter.getActionParam(itemData.action ?: "")
                        })
                        WelfareVMContract.get().getCoinCount().post(itemData.actionType)
                        RechargeMR.get().recharge().apply { sourceType = 5 }.start()
                    }

                    // Same as action type 15.
                    18 -> {
                        //去书城
                        MainMR.get().main().apply { selectedTab = "store" }.start()
                    }

                    19 -> {
                        //登录账号
                        WelfareVMContract.get().getCoinCount().post(itemData.actionType)
                        PersonalMR.get().login().start()
                    }

                    20 -> {
                        //选择阅读偏好
                        WelfareVMContract.get().getCoinCount().post(itemData.actionType)
                        PersonalMR.get().readPrefer().apply { guide = false }.start()
                    }

                    21 -> {
                        //添加桌面阅读组件
                        if (WelfareKVData.widgetBookId.isEmpty() && itemData.bookId != null && itemData.bookId.isNotEmpty()) {
                            WelfareKVData.widgetBookId = itemData.bookId
                        }
                        WelfareMR.get().showWidgetDialog().start()
                    }

                    22 -> {
                        //打开推送
                        WelfareMR.get().openPush().start()
                    }
                }
            }

            1 -> {//领取
                receiveReward(context, itemData.actionType)
            }
        }
    }

    fun receiveReward(context: Context, actionType: Int) {
        // A second tap while a claim is pending returns here without sending a request.
        if (receiving) return
        receiving = true
        WelfareNetWork.instance.claimReward().actionType(actionType).onSuccess {
            receiving = false
            // The success popup appears only when the welfare page is the top activity, with award
            // 0 when the response has no data. This path passes from = 0, while WelfareSignInVM
            // passes 1.
            if (ActivityStackManager.topActivity is WelfareActivity) {
                WelfareMR.get().receiveSuccess().apply {
                    award = it.data?.award ?: 0
                    from = 0
                }.start()
            }
            // The day-count channel receives the actionType on both success and error, so
            // listeners refresh either way. The error path also shows a toast.
            WelfareVMContract.get().getDayCount().post(actionType)
        }.onError {
            receiving = false
            WelfareVMContract.get().getDayCount().post(actionType)
            ToastUtils.showIfNotEmpty(context.resources.getString(R.string.welfare_network_error))
        }.doRequest()
    }
}
