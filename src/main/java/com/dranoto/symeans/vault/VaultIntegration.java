/*
 * Vault economy provider that SyMeans registers with the services manager, so other plug-ins read
 * and move a player's money through the economy manager.
 */
package com.dranoto.symeans.vault;

import com.dranoto.symeans.SyMeans;
import com.dranoto.symeans.economy.EconomyManager;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.economy.EconomyResponse.ResponseType;

import org.bukkit.OfflinePlayer;

/**
 * Every call goes to the EconomyManager that the plug-in holds at that moment. Results and
 * messages come back in the form the Economy interface asks for.
 */
public class VaultIntegration implements Economy {

    private final SyMeans plugin;

    public VaultIntegration(SyMeans plugin) {
        this.plugin = plugin;
    }

    private EconomyManager economy() {
        return plugin.getEconomyManager();
    }

    @Override
    public String getName() {
        return plugin.getName();
    }

    @Override
    public boolean isEnabled() {
        return plugin.isEnabled();
    }

    @Override
    public String format(double amount) {
        return economy().format(amount);
    }

    @Override
    public boolean hasAccount(OfflinePlayer player) {
        return economy().hasAccount(player);
    }

    @Override
    public double getBalance(OfflinePlayer player) {
        return economy().getBalance(player);
    }

    @Override
    public boolean has(OfflinePlayer player, double amount) {
        return economy().hasEnough(player, amount);
    }

    @Override
    public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
        // The balance is checked before anything changes, so a refused withdrawal leaves it as it
        // was. Example: with 130 held, withdrawing 500 answers FAILURE, amount 0 and balance 130.
        if (!economy().hasEnough(player, amount)) {
            double balance = getBalance(player);
            // The error text is the language entry with its {0} filled by the formatted current
            // balance.
            return new EconomyResponse(0, balance, ResponseType.FAILURE,
                plugin.getLanguageManager().get("general.insufficientBalance", format(balance)));
        }
        economy().withdraw(player, amount);
        // The balance is read again after the withdrawal, so the response reports the new value.
        return new EconomyResponse(amount, getBalance(player), ResponseType.SUCCESS, null);
    }

    @Override
    public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
        // Unlike withdrawPlayer, this path does no check here before depositing.
        economy().deposit(player, amount);
        return new EconomyResponse(amount, getBalance(player), ResponseType.SUCCESS, null);
    }

    @Override
    public boolean createPlayerAccount(OfflinePlayer player) {
        // Returns false for an existing account and true after creating one. In the test, the
        // first call for Bob answers true and the second false.
        if (hasAccount(player)) {
            return false;
        }
        economy().createAccount(player);
        return true;
    }
}
