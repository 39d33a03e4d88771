package adloader

import ad.callback.SimpleFeedAdLoader

/** ApiFactory key of the "type_fenvezo" platform's feed loader (and of any platform but dzjh). */
interface AdroiFeedLoader : SimpleFeedAdLoader

/** ApiFactory key of the "type_dzjh" platform's feed loader. */
interface DzjhFeedLoader : SimpleFeedAdLoader
