package eventbus

/**
 * Marks a module's event interface: each of its methods or properties is one EventChannel, which
 * EventFactory.create gives, shared by every caller.
 */
interface ModuleEvent
