package com.dz.business.reader.data

import com.dz.business.base.data.bean.BaseBean

/**
 * 主要作用：获取弹窗开关
 */
class GetAddShelfStatusBean(
	var onTheShelf: Int? = null,//0 未上架可以切换 1 已上架不可切换         本书是否上架
	var status: Int? = null,//0弹窗关闭 1弹窗开启 2免费强制关闭 3未知书籍状态强制弹窗  弹窗开关
) : BaseBean()
