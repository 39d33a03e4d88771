package config

/** One candidate parameter value and the fields BestItemPicker ranks it by. */
data class ParamConfig(
    val paramValue: String = "",
    val index: Int = 0,
    val type: Int = 0,
    val status: Int = 0,
    val level: Int = 0,
    val area: Int = 0
)
