// The mark of an event-factory interface (TrackEventManager.of, DzTrackEvents).
package app.track.event

interface EventContract
