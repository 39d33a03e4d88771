// Written from its callers (DzTrackEvents.hiveRechargePv): the recharge page's Hive PV event.
package com.dz.business.track.events.hive

class HiveRechargePVTE : HivePVTE()
