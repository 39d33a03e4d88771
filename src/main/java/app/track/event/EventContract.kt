// Written from its callers (TrackEventManager.of, DzTrackEvents): the mark of an event-factory interface.
package app.track.event

interface EventContract
