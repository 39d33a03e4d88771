package personal.settings.data

/** A problem type of the feedback page, selected or not. */
class ProblemTypeItem(val text: String, var selected: Boolean)

/** A picture added to the feedback: the uploaded file's address. */
class PictureItem(val path: String) {
    val url: String get() = path
}

/** The feedback's picture list calls its items UploadImage. */
typealias UploadImage = PictureItem
