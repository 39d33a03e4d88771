package reader.xo.block

/**
 * Block - 数据块
 *
 * @property id 唯一id
 * @property type 类型
 * @property height 高度
 * @property tag getter/setter 存储
 */
data class Block(val id: String, val type: Int, var height: Float, var tag: Any? = null)
