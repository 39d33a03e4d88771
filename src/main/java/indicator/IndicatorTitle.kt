package indicator

import navigator.PagerTitleView

/** A tab title that also tells where its text lies, for an indicator fitted to the text. */
interface IndicatorTitle : PagerTitleView {
    val contentLeft: Int
    val contentTop: Int
    val contentRight: Int
    val contentBottom: Int
}
