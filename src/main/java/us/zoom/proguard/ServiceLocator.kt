/*
 * A process-wide map from a Class to its one service, guarded by the map's lock.
 */
package us.zoom.proguard

/** Module services by interface: a module registers its implementation, others look it up. */
class ServiceLocator private constructor() {

    private val services = HashMap<Class<*>, Any>()

    /**
     * A later registration for the same Class replaces the earlier one. Lookups match the exact
     * Class, so a service registered under another Class is not found.
     */
    fun <T : Any> registerService(type: Class<T>, service: T) {
        synchronized(services) { services[type] = service }
    }

    /**
     * Returns null when nothing is registered for type.
     */
    fun <T : Any> getService(type: Class<T>): T? =
        synchronized(services) { services[type]?.let { type.cast(it) } }

    companion object {
        private val instance = ServiceLocator()

        @JvmStatic
        fun getInstance(): ServiceLocator = instance
    }
}
