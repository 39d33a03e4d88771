/*
 * Marker type that places common-module events under the event bus's ModuleEvent contract.
 */
package com.dz.platform.common.event;

import eventbus.ModuleEvent;

public interface CommonEvent extends ModuleEvent {

}
