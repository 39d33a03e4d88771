/*
 * Immutable snapshot of a batch load: total count, downloaded and successful counts, plus an
 * optional chapter item and list position.
 */
package com.dz.business.reader.vm

import com.dz.business.reader.ui.component.ChapterItemBean

data class BatchLoadBean(val totalCount : Int, val downLoadSize : Int, val downLoadSuccessSize : Int, val bean : ChapterItemBean?, val updatePosition : Int?)
