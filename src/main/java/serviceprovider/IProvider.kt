package serviceprovider

/**
 * Marks a module's service interface, whose implementation ServiceManager finds.
 */
interface IProvider
