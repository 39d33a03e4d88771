/*
 * Empty service interface for book detail; it declares nothing beyond IProvider.
 */
package com.dz.business.base.bookdetail;

public interface BookDetailProvider extends serviceprovider.IProvider {
}
