package com.dz.business.base.search.intent;

import com.dz.foundation.router.RouteIntent;

/**
 * Opens the search page.
 */
public class SearchIntent extends RouteIntent {
}
