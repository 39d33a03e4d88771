package livedata

/** MutableValue is another name of MutableLiveData. */
typealias MutableValue<T> = androidx.lifecycle.MutableLiveData<T>
