/*
 * Wraps a lambda as a lifecycle Observer whose equality and hash follow the wrapped function, so
 * two wrappers of one lambda match.
 */
package com.dz.business.base.vm.event

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

class CallbackObserver<T> constructor(private val function: (T) -> Unit) : Observer<T>,
  FunctionAdapter {

  override fun getFunctionDelegate(): Function<*> = function

  override fun onChanged(value: T) {
    function(value)
  }

  /**
   * Equal to any observer that is also a FunctionAdapter with the same delegate.
   */
  override fun equals(other: Any?): Boolean {
    return other is Observer<*> &&
        other is FunctionAdapter &&
        functionDelegate == other.functionDelegate
  }

  override fun hashCode(): Int {
    return functionDelegate.hashCode()
  }
}
