// Stand-in for the Bukkit API (not served by the registry here): the server as a plug-in sees it.
package org.bukkit;

import org.bukkit.plugin.ServicesManager;

public interface Server {

    ServicesManager getServicesManager();

    OfflinePlayer getOfflinePlayer(String name);
}
