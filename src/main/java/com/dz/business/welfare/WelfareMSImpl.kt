/*
 * Implements WelfareService by calling the welfare network API, the WelfareKVData store and the
 * widget helper. welfareReport sends an action and, only after it succeeds, posts the same action
 * type to the day count. openWelfareTask first writes the book fields to WelfareKVData, then
 * refreshes both home screen widgets, but only while the activity is still alive.
 * showWelfareDialog reuses openWelfareTask with empty strings and zeros.
 */
package com.dz.business.welfare

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.dz.business.base.utils.AppConfig
import com.dz.business.base.welfare.WelfareService
import com.dz.business.base.welfare.WelfareVMContract
import com.dz.business.welfare.network.WelfareNetWork
import com.dz.business.welfare.ui.WelfareFragment
import com.dz.business.welfare.ui.widget.AppWidgetHelper
import com.dz.foundation.network.onSuccess
import welfare.data.WelfareKVData

class WelfareMSImpl : WelfareService {

    override fun isLoginRequired(context: Context) = AppConfig.isLoginRequired()

    override fun welfareReport(actionType: Int) {
        WelfareNetWork.get().reportAction()
            .actionType(actionType)
            .onSuccess {
                // Nothing is posted when the request fails, so the day count only ever sees
                // reported actions that succeeded.
                WelfareVMContract.instance().getDayCount().post(actionType)
            }
            .send()
    }

    override fun openWelfareTask(
        activity: Activity,
        bookId: String,
        bookCover: String,
        bookName: String,
        chapterId: String,
        chapterPosition: Int,
        totalChapterNum: Int,
        bookStatus: Int
    ) {
        // The stored fields are written even when the activity is finishing; only the widget
        // refresh below is skipped in that case.
        WelfareKVData.widgetBookId = bookId
        WelfareKVData.widgetBookCover = bookCover
        WelfareKVData.widgetBookName = bookName
        WelfareKVData.widgetChapterId = chapterId
        WelfareKVData.widgetChapterPosition = chapterPosition
        WelfareKVData.widgetTotalChapterNum = totalChapterNum
        WelfareKVData.widgetBookStatus = bookStatus
        if (!activity.isFinishing && !activity.isDestroyed) {
            AppWidgetHelper.updateBook4x1Widget(activity)
            AppWidgetHelper.updateBook2x2Widget(activity)
        }
    }

    override fun isWidgetAdded(context: Context): Boolean {
        return AppWidgetHelper.isWidgetAdded(context)
    }

    override fun getWelfareFragment(): Fragment {
        return WelfareFragment()
    }

    override fun showWelfareDialog(activity: Activity) {
        // This overwrites the stored book with empty strings and zeros, then refreshes the widgets
        // if the activity is still alive.
        openWelfareTask(activity, "", "", "", "", 0, 0, 0)
    }
}
