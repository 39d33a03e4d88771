/*
 * An empty search service type that extends IProvider and declares no methods of its own.
 */
package com.dz.business.base.search;

import serviceprovider.IProvider;

public interface SearchService2 extends IProvider {
}
