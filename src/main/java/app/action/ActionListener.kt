package app.action

/**
 * Marks the callbacks that a list cell's view reports its user actions to.
 */
interface ActionListener
