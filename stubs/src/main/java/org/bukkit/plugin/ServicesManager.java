// Stand-in for the Bukkit API (not served by the registry here): hands one plug-in's service to others.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class ServicesManager {

    private record Registration(Object provider, ServicePriority priority) {
    }

    private final Map<Class<?>, Registration> registrations = new HashMap<>();

    /** Keeps the provider of the highest priority; of equal ones, the last registered. */
    public <T> void register(Class<T> service, T provider, JavaPlugin plugin, ServicePriority priority) {
        Registration current = registrations.get(service);
        if (current == null || priority.compareTo(current.priority()) >= 0) {
            registrations.put(service, new Registration(provider, priority));
        }
    }

    /** The registered provider, or null when none is. */
    public <T> T load(Class<T> service) {
        Registration registration = registrations.get(service);
        return registration == null ? null : service.cast(registration.provider());
    }
}
