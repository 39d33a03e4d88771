package app.chapter.ref

/** Row id of a book_info row, as BookInfoDao.getRowIdByBid reads it. */
class BookRowId {
    var rowId: Int = 0
}
