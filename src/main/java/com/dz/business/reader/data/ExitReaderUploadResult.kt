package com.dz.business.reader.data

import com.dz.business.base.data.bean.BaseBean

/**
 * 主要作用：离开阅读器 上传的结果
 */
data class ExitReaderUploadResult(
	var status: Int? = null,
) : BaseBean()
