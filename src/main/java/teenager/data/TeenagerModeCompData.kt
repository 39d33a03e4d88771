/*
 * Immutable pair of a determine string and a nullable flag defaulting to false.
 */
package teenager.data

data class TeenagerModeCompData(
    val determine: String,
    val isShowAgreement: Boolean? = false
)
