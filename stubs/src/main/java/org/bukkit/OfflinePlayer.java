// Stand-in for the Bukkit API (not served by the registry here): a player, online or not.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface OfflinePlayer {

    UUID getUniqueId();

    String getName();

    boolean hasPlayedBefore();

    boolean isOnline();

    /** The online player, or null when the player is offline. */
    Player getPlayer();
}
