// Stand-in for the play-report process of an audio book, which nothing in the app starts: get() gives none.
package report

class BookPlayReportProcess {
    /** The home screen was opened again by a new intent. */
    fun onMainNewIntent() {}

    companion object {
        fun get(): BookPlayReportProcess? = null
    }
}
