package com.dz.platform.common.event;

import events.BaseEvent;

public interface CommonEvent extends BaseEvent {

}
