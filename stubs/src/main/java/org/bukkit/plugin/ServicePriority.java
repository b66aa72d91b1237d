// Stand-in for the Bukkit API (not served by the registry here), lowest priority first.
package org.bukkit.plugin;

public enum ServicePriority {
    Lowest, Low, Normal, High, Highest
}
