@file:JvmName("ConvertExt")

package reader.xo.ext

// The Kotlin forms of ConvertExtKt's dp conversion that the Kotlin callers use: dp2px(24) and 20.dp2px().
fun dp2px(value: Int): Int = ConvertExtKt.dp2px(value)

@JvmName("intDp2px")
fun Int.dp2px(): Int = ConvertExtKt.dp2px(this)
