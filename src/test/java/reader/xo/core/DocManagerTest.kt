package reader.xo.core

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import reader.xo.base.XoFile
import reader.xo.widgets.XoReader

/** The scroll mode lays the docs' pages one below the other and finds the page that a y falls in. */
@RunWith(RobolectricTestRunner::class)
class DocManagerTest {
    private fun doc(fid: String, vararg textHeights: Float) = XoDoc(fid, XoFile(fid), 300, 400).apply {
        textHeights.forEach { pages.add(XoParagraph(fid).apply { bottomSpace = it }) }
    }

    @Test
    fun aYPastAShortChapterFindsThePageOfTheNextOne() {
        val manager = DocManager(XoReader(RuntimeEnvironment.getApplication()))
        manager.currentDoc = doc("1100101", 100f)
        manager.nextDoc = doc("1100102", 400f, 250f)
        PageBuilder.layoutPages(arrayListOf(manager.currentDoc!!, manager.nextDoc!!))
        // The short chapter still takes a page, so the next one starts a page down.
        assertEquals(PageIndex("1100101", 0, 250f), manager.findPageAt(250f))
        assertEquals(PageIndex("1100102", 0, 50f), manager.findPageAt(450f))
        assertEquals(PageIndex("1100102", 1, 100f), manager.findPageAt(900f))
    }
}
