/*
 * Holds a book cover image URL and an optional cover tag.
 */
package com.dz.business.store.ui.component

data class CoverData(val coverUrl: String?, val bookCoverTag: Int? = null)
