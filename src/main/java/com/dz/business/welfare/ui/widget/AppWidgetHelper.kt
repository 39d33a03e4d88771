/*
 * Builds and refreshes the app's home-screen book widgets and asks the launcher to pin new ones.
 * Each update method checks the OS level and whether an instance of its provider is placed, then
 * reads the saved book fields from WelfareKVData. With no book id it pushes a fallback view whose
 * tap opens the reader on a fixed book. Otherwise it loads the cover through Glide and, in the
 * asynchronous callback, fills a RemoteViews, attaches a deep-link click and pushes it to every
 * instance. The book fields must be stored in WelfareKVData before an update is called, since
 * every update reads them from there.
 */
package com.dz.business.welfare.ui.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.RemoteViews
import app.toast.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.signature.ObjectKey
import com.dz.business.base.utils.AppConfig
import com.dz.business.welfare.R
import com.dz.foundation.base.module.AppModule
import com.dz.foundation.base.utils.DimenUtils
import com.dz.foundation.base.utils.Logger
import welfare.data.WelfareKVData
import java.util.UUID

object AppWidgetHelper {


    fun requestPinWidget(context: Context,clazz:Class<*>) {
        // Pinning through AppWidgetManager exists only from API 26 (O), so older systems get the
        // failure toast and no request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            ToastUtils.showIfNotEmpty(context.getString(R.string.welfare_add_widget_failed))
            return
        }
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // Even on O and later the launcher may not support pinning; this is reported with the same
        // failure toast.
        if (!appWidgetManager.isRequestPinAppWidgetSupported) {
            ToastUtils.showIfNotEmpty(context.getString(R.string.welfare_add_widget_failed))
            return
        }
        val myProvider = ComponentName(context, clazz)

        // The callback PendingIntent wraps an empty Intent with request code 0. From Android 12
        // (S) a mutability flag is mandatory, so FLAG_IMMUTABLE is used there and
        // FLAG_UPDATE_CURRENT below.
        val successCallback = PendingIntent.getBroadcast(
            context, 0, Intent(),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE
            else PendingIntent.FLAG_UPDATE_CURRENT
        )

        // 调用添加小部件方法
        appWidgetManager.requestPinAppWidget(myProvider, Bundle(), successCallback)
    }


    /**
     * Delivers the cover asynchronously through onLoaded, which Glide calls later on the main
     * thread. If the image fails to load, onLoaded is never called, so callers' views are not
     * pushed and the widget keeps its previous content. The try only catches errors thrown while
     * the request is being set up.
     */
    fun loadBookCover(context: Context, onLoaded: (Bitmap) -> Unit) {
        try {
            // The random UUID signature gives each request a new cache key, so the cover is
            // fetched again on every update instead of being served from Glide's cache.
            Glide.with(context).asBitmap()
                .load(WelfareKVData.widgetBookCover)
                .override(
                    DimenUtils.dp(62),
                    DimenUtils.dp(86)
                )// 在指定宽高前提下，大图 强制转成这个宽高，小图 是啥样啥样
                .signature(ObjectKey(UUID.randomUUID()))//强刷
                .apply(RequestOptions().transform(RoundedCorners(DimenUtils.dp(4))))//圆角
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        Logger.debug(
                            "widgetBitmap",
                            "resource  = ${resource.width} : ${resource.height}  byteCount:${resource.byteCount}  allocationByteCount:${resource.allocationByteCount}"
                        )
                         // Glide may return a smaller bitmap than the override size. Scaling here
                         // makes the result exactly 62x86 dp, so both widget layouts always
                         // receive a cover of the same size.
                         var result = Bitmap.createScaledBitmap(resource,
                            DimenUtils.dp(62),   DimenUtils.dp(86)
                            , true)
                        Logger.debug(
                            "widgetBitmap",
                            "result  = ${result.width} : ${result.height}  byteCount:${result.byteCount}  allocationByteCount:${result.allocationByteCount}"
                        )

                       onLoaded(result)

                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    var launchSource = -1

    /**
     * Only sets content on the given views; the caller still has to push them with
     * updateAppWidget. The layout must contain all five view ids.
     */
    private fun fillWidgetViews(views:RemoteViews, bitmap: Bitmap,bookNameTxt:String,chapterName:String ,readMore:String) {
            views.setTextViewText(R.id.tv_app_name, AppConfig.getAppName())
            views.setImageViewBitmap(R.id.iv_book_cover, bitmap)
            views.setTextViewText(R.id.tv_book_name,bookNameTxt )
            views.setTextViewText(R.id.tv_book_read_chapter, chapterName)
            views.setTextViewText(R.id.tv_read, readMore)

    }


    private fun setRootClickIntent(context: Context,views :RemoteViews,uriStr:String) {

        var uri = Uri.parse(uriStr)
        val configIntent = Intent(Intent.ACTION_VIEW, uri).apply {
            setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            setAction(Intent.ACTION_VIEW)
            setData(uri)
        }
        val configPendingIntent = PendingIntent.getActivity(
            context,
            4097,
            configIntent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE
            else PendingIntent.FLAG_UPDATE_CURRENT
        )
        views.setOnClickPendingIntent(R.id.rl_root, configPendingIntent)
    }

    fun isWidgetAdded(context: Context): Boolean {
        // True when at least one instance of either the 4x1 or the 2x2 provider is on the home
        // screen.
        return isWidgetPlaced(context,Book4x1Widget::class.java) ||   isWidgetPlaced(context,Book2x2Widget::class.java)
    }
    fun isWidgetPlaced(context: Context,widgetClass:Class<*>): Boolean {

        val appWidgetManager = AppWidgetManager.getInstance(context)
        // Returns an empty array when no instance is placed, so the loop is skipped and the result
        // is false.
        val appWidgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, widgetClass))
        for (appWidgetId in appWidgetIds)
        {
            val appWidgetInfo: AppWidgetProviderInfo = appWidgetManager.getAppWidgetInfo(appWidgetId)
            val className = appWidgetInfo.provider.className
            if (widgetClass.getName() == className) {
                return true
            }
        }
        return false
    }

    fun updateBook2x2Widget(context: Context) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            return
        }
        // Skips the cover download entirely when no 2x2 instance exists.
        if (!isWidgetPlaced(context,Book2x2Widget::class.java)){
            return
        }
        // An empty book id means no book is stored. The static default layout is shown, and a tap
        // opens the reader on a fixed bookId without a chapterId.
        if (WelfareKVData.widgetBookId.isEmpty()){
            val views = RemoteViews(
                context.packageName,
                R.layout.welfare_widget2x2_default
            )
            setRootClickIntent(context,views, "dz://"+AppModule.packageName+
                    "?launchFrom=widget&action=reader&timespace="+System.currentTimeMillis()+"&param={\"bookId\":\"11010119437\",\"fromType\":\"widget\"}")
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val componentName = ComponentName(context, Book2x2Widget::class.java)
            // Updating by ComponentName replaces the views of every placed instance of this
            // provider at once.
            appWidgetManager.updateAppWidget(componentName, views)
            return
        }

        loadBookCover(context) {
             var views = RemoteViews(
                context.packageName,
                R.layout.welfare_widget2x2
            )

            // widgetChapterPosition is zero-based, so processNum is a 1-based count of chapters
            // read. Example: position 249, total 300 gives processNum 250 and unReadNum 50.
            var processNum = (WelfareKVData.widgetChapterPosition+1 )
            var unReadNum = (WelfareKVData.widgetTotalChapterNum-(processNum))

            // With unread chapters left, more than 200 read shows "50 chapters left unread" (from
            // the example above); otherwise it shows the read count, e.g. position 9 gives "read
            // 10 chapters". With none left, widgetBookStatus 0 shows "read to the latest chapter"
            // and any other status shows "finished".
            var processStr = if (unReadNum>0){
                if (processNum>200) "剩"+unReadNum+"章未读" else "已读"+processNum+"章"
                }else{
                 if (WelfareKVData.widgetBookStatus ==0) "已读到最新章" else "已读完"
                }
            fillWidgetViews(views,it,
                WelfareKVData.widgetBookName, processStr,context.getString(R.string.welfare_read_more))
            setRootClickIntent(
                context,
                views,
                "dz://"+ AppModule.packageName+"?launchFrom=widget&action=reader&timespace="+System.currentTimeMillis()+"&param={\"bookId\":\""+WelfareKVData.widgetBookId+"\",\"chapterId\":\""+WelfareKVData.widgetChapterId+"\",\"fromType\":\"widget\"}")
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val componentName = ComponentName(context, Book2x2Widget::class.java)
            appWidgetManager.updateAppWidget(componentName, views)
        }
    }

    fun updateBook4x1Widget(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        if (!isWidgetPlaced(context,Book4x1Widget::class.java)){
            return
        }
        // Unlike the 2x2 widget, one layout serves both cases here. The empty-book branch only
        // sets the click, so the layout's own default content is shown.
        val views = RemoteViews(
            context.packageName,
            R.layout.welfare_widget4x1
        )
        if (WelfareKVData.widgetBookId.isEmpty()){
            setRootClickIntent(context,views, "dz://"+AppModule.packageName+
                    "?launchFrom=widget&action=reader&timespace="+System.currentTimeMillis()+"&param={\"bookId\":\"11010119437\",\"fromType\":\"widget\"}")
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val componentName = ComponentName(context, Book4x1Widget::class.java)
            appWidgetManager.updateAppWidget(componentName, views)
            return
        }

        // The views created above are filled only inside the load callback. The subtitle shows the
        // 1-based chapter number, so position 0 is shown as chapter 1.
        loadBookCover(context) {
            fillWidgetViews(views,it,
                WelfareKVData.widgetBookName,
                context.getString(
                    R.string.welfare_widget_subtitle,
                    "${WelfareKVData.widgetChapterPosition + 1}"
                ),
                context.getString(R.string.welfare_read_more))
            setRootClickIntent(
                context,
                views,
                "dz://"+ AppModule.packageName+"?launchFrom=widget&action=reader&timespace="+System.currentTimeMillis()+"&param={\"bookId\":\""+WelfareKVData.widgetBookId+"\",\"chapterId\":\""+WelfareKVData.widgetChapterId+"\",\"fromType\":\"widget\"}")
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val componentName = ComponentName(context, Book4x1Widget::class.java)
            appWidgetManager.updateAppWidget(componentName, views)
        }
    }


}
