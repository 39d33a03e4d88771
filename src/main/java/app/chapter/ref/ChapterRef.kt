package app.chapter.ref

/** Chapter id and number of a downloaded chapter, as ChapterCacheDao.getDownloadedChapters reads it. */
class ChapterRef {
    var cid: String? = null
    var chapterNum: Int = 0
}
