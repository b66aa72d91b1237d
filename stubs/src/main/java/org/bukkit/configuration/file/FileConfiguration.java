// Stand-in for the Bukkit API (not served by the registry here): settings read by dotted keys, where
// each dot steps into a nested section.
package org.bukkit.configuration.file;

import java.util.Map;

public abstract class FileConfiguration {

    protected Map<?, ?> root = Map.of();

    private Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            value = value instanceof Map<?, ?> section ? section.get(key) : null;
        }
        return value;
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value == null || value instanceof Map ? def : value.toString();
    }

    public double getDouble(String path, double def) {
        return get(path) instanceof Number number ? number.doubleValue() : def;
    }
}
