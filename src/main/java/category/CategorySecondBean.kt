package category

/**
 * 分区二级分区数据实体
 */
data class CategorySecondBean(
    val id: String?,
    val name: String?,
    var isCheck: Boolean,
)
