package com.dz.business.welfare.ui.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context

/** The 2x2 home-screen widget: the book being read and its progress, or a default book. */
class Book2x2Widget : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        AppWidgetHelper.updateBook2x2Widget(context)
    }
}
