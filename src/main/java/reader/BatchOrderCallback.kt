package reader

import com.dz.platform.common.router.RouteCallback

/** What the batch order dialog tells the reader: the chapter that was just ordered. */
interface BatchOrderCallback : RouteCallback {
    fun onChapterOrdered(chapterId: String)
}
