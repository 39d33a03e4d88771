package bookdetail

import com.dz.business.base.bookdetail.BookDetailProvider

/** The book detail module's service; the interface declares no members. */
class BookDetailProviderImpl : BookDetailProvider
