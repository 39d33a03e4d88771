package com.dz.business.welfare

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.dz.business.base.welfare.WelfareService
import com.dz.business.base.welfare.WelfareVMContract
import com.dz.business.welfare.network.WelfareNetWork
import com.dz.business.welfare.ui.WelfareFragment
import com.dz.business.welfare.ui.widget.AppWidgetHelper
import com.dz.foundation.network.onSuccess
import welfare.data.WelfareKVData

class WelfareMSImpl : WelfareService {

    override fun welfareReport(actionType: Int) {
        WelfareNetWork.get().fetchWelfareRewards()
            .setActionType(actionType)
            .onSuccess {
                // The day count is recorded only when the report succeeds.
                WelfareVMContract.instance().dayCount.record(actionType)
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
        // The book data is always stored, even when the activity is finishing; only the widget
        // refresh is skipped then.
        WelfareKVData.setWidgetBookId(bookId)
        WelfareKVData.setWidgetBookCover(bookCover)
        WelfareKVData.setWidgetBookName(bookName)
        WelfareKVData.setWidgetChapterId(chapterId)
        WelfareKVData.setWidgetChapterPosition(chapterPosition)
        WelfareKVData.setWidgetTotalChapterNum(totalChapterNum)
        WelfareKVData.setWidgetBookStatus(bookStatus)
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
        // Stores empty strings and zeros as the widget book, then refreshes the widgets.
        openWelfareTask(activity, "", "", "", "", 0, 0, 0)
    }
}
