// The recharge page's Hive PV event (DzTrackEvents.hiveRechargePv).
package com.dz.business.track.events.hive

class HiveRechargePVTE : HivePVTE()
