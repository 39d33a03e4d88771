package widget

/**
 * An item of a chapter end's marketing slot (score banner, recommended book, text link): the height
 * it takes on the page, in pixels.
 */
interface AdSlotConfig {
    val viewHeight: Float
}
