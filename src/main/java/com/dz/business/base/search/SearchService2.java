package com.dz.business.base.search;

import service.BaseService;

/**
 * Marker service type that adds no methods beyond BaseService.
 */
public interface SearchService2 extends BaseService {
}
