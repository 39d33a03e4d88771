package com.dz.business.welfare.ui.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context

/** The 4x1 home-screen widget: the book being read, with a link back into the reader. */
class Book4x1Widget : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        AppWidgetHelper.updateBook4x1Widget(context)
    }
}
