package com.dz.business.base.vm.event

/**
 * Marks the callback interfaces through which a view model reports back to its screen.
 */
interface BaseVmEvent
