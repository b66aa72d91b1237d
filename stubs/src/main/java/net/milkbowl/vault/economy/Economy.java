// Stand-in for Vault's API (not served by the registry here): the economy that plug-ins load from the
// services manager, with the calls a plug-in makes for a player.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {

    String getName();

    boolean isEnabled();

    String format(double amount);

    boolean hasAccount(OfflinePlayer player);

    double getBalance(OfflinePlayer player);

    boolean has(OfflinePlayer player, double amount);

    EconomyResponse withdrawPlayer(OfflinePlayer player, double amount);

    EconomyResponse depositPlayer(OfflinePlayer player, double amount);

    /** False when the player already has an account. */
    boolean createPlayerAccount(OfflinePlayer player);
}
