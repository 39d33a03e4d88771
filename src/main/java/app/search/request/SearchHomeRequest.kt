package app.search.request

import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.search.data.SearchHomeBean

/** The search page's home: hot words and the recommended list. It sends no parameters. */
class SearchHomeRequest : DzDataRequest<HttpResponseModel<SearchHomeBean>>()
