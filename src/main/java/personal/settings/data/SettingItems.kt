package personal.settings.data

/**
 * The rows of the setting, about, order, privacy and auto-purchase lists; each style is drawn by
 * the SettingItemStyleNComp of the same number. Sizes are in pixels.
 */

/** A title with an optional arrow. */
class SettingItemStyle1(
    val title: String?,
    val showImg: Boolean?,
    val titleSize: Float?,
    val showLine: Boolean
)

/** A title with a details text; without the arrow the details sit at the row's end. */
class SettingItemStyle2(
    val title: String?,
    val details: String?,
    val needArrow: Boolean = true,
    val needLine: Boolean = false,
    val red: Boolean = false
) {
    val showArrow: Boolean get() = needArrow
    val showLine: Boolean get() = needLine
    val showDetails: Boolean get() = !details.isNullOrEmpty()
}

/** A title with an on/off switch; expandData carries what the switch acts on (a book id). */
class SettingItemStyle3(
    val title: String?,
    var switchOn: Boolean?,
    val showLine: Boolean?,
    val titleSize: Float?,
    val expandData: Map<String, Any?>? = null
)

/** A title, a subtitle and a state text (a permission's). */
class SettingItemStyle4(
    val title: String?,
    val subtitle: String?,
    val content: String?,
    val isResource: Boolean = false,
    val showLine: Boolean = true
) {
    val subTitle: String? get() = subtitle
    val details: String? get() = content
}

/** A gap between groups of rows, in the given colour. */
class SettingItem5Data(val color: Int?)

/** A title and subtitle with an on/off switch. */
class SettingItemStyle6(
    val title: String?,
    val subTitle: String?,
    var switchOn: Boolean?,
    val showLine: Boolean?,
    val titleSize: Float? = 16f * android.content.res.Resources.getSystem().displayMetrics.density
)
