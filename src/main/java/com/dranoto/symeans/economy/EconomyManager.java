/*
 * Wraps the plugin's database manager in a balance API keyed by UUID, with OfflinePlayer overloads
 * that forward the player's UUID and name. Balance reads, deposits and withdrawals first create a
 * missing account, named from a stored name lookup or "Unknown". Deposit, withdraw and transfer
 * compute the new balance here, write it with setBalance, then log transaction records tagged
 * DEPOSIT, WITHDRAW or TRANSFER_OUT/TRANSFER_IN.
 */
package com.dranoto.symeans.economy;

import com.dranoto.symeans.SyMeans;

import java.util.UUID;

import org.bukkit.OfflinePlayer;

public class EconomyManager {

    private final SyMeans plugin;

    public EconomyManager(SyMeans plugin) {
        this.plugin = plugin;
    }

    /**
     * Creates a missing account before reading, so asking for an unknown UUID also creates its
     * account.
     */
    public double getBalance(UUID uuid) {
        ensureAccountExists(uuid);
        return plugin.getDatabaseManager().getBalance(uuid);
    }

    public double getBalance(OfflinePlayer player) {
        return getBalance(player.getUniqueId());
    }

    public boolean hasEnough(UUID uuid, double amount) {
        // Plain double comparison, so a balance of 10.00 covers an amount of 10.00 exactly.
        return getBalance(uuid) >= amount;
    }

    public boolean hasEnough(OfflinePlayer player, double amount) {
        return hasEnough(player.getUniqueId(), amount);
    }

    public void deposit(UUID uuid, String playerName, double amount) {
        ensureAccountExists(uuid);
        // Read, add, write: 5.50 plus 2.25 stores 7.75, and the log records the 2.25 amount rather
        // than the new balance.
        double newBalance = getBalance(uuid) + amount;
        plugin.getDatabaseManager().setBalance(uuid, playerName, newBalance);
        plugin.getDatabaseManager().addTransaction(uuid, null, "DEPOSIT", amount, "系统增加");
    }

    public void deposit(OfflinePlayer player, double amount) {
        deposit(player.getUniqueId(), player.getName(), amount);
    }

    public void withdraw(UUID uuid, String playerName, double amount) {
        ensureAccountExists(uuid);
        // Subtracts without checking funds; of these methods, only transfer tests hasEnough before
        // writing.
        double newBalance = getBalance(uuid) - amount;
        plugin.getDatabaseManager().setBalance(uuid, playerName, newBalance);
        plugin.getDatabaseManager().addTransaction(uuid, null, "WITHDRAW", amount, "系统扣除");
    }

    public void withdraw(OfflinePlayer player, double amount) {
        withdraw(player.getUniqueId(), player.getName(), amount);
    }

    /**
     * Writes directly, with no account creation step and no transaction record.
     */
    public void setBalance(UUID uuid, String playerName, double amount) {
        plugin.getDatabaseManager().setBalance(uuid, playerName, amount);
    }

    public void setBalance(OfflinePlayer player, double amount) {
        setBalance(player.getUniqueId(), player.getName(), amount);
    }

    public boolean transfer(UUID fromUuid, String fromName, UUID toUuid, String toName, double amount) {
        // On insufficient funds it returns false before any write, leaving both balances
        // untouched.
        if (!hasEnough(fromUuid, amount)) {
            return false;
        }

        // Both balances are read before either write: sender 100, receiver 20, amount 30 gives 70
        // and 50.
        double fromBalance = getBalance(fromUuid) - amount;
        double toBalance = getBalance(toUuid) + amount;

        plugin.getDatabaseManager().setBalance(fromUuid, fromName, fromBalance);
        plugin.getDatabaseManager().setBalance(toUuid, toName, toBalance);

        // One record per side, each naming the other party's UUID as counterpart.
        plugin.getDatabaseManager().addTransaction(fromUuid, toUuid, "TRANSFER_OUT", amount, "转账给 " + toName);
        plugin.getDatabaseManager().addTransaction(toUuid, fromUuid, "TRANSFER_IN", amount, "收到来自 " + fromName + " 的转账");

        return true;
    }

    public void createAccount(UUID uuid, String playerName) {
        plugin.getDatabaseManager().createAccount(uuid, playerName);
    }

    public void createAccount(OfflinePlayer player) {
        createAccount(player.getUniqueId(), player.getName());
    }

    public boolean hasAccount(UUID uuid) {
        return plugin.getDatabaseManager().hasAccount(uuid);
    }

    public boolean hasAccount(OfflinePlayer player) {
        return hasAccount(player.getUniqueId());
    }

    private void ensureAccountExists(UUID uuid) {
        if (!hasAccount(uuid)) {
            String playerName = plugin.getDatabaseManager().getNameByUuid(uuid);
            // With no stored name, the account is created under "Unknown".
            if (playerName == null) {
                playerName = "Unknown";
            }
            createAccount(uuid, playerName);
        }
    }

    public String format(double amount) {
        // Two decimals, then the currency name: 1234.5 gives "1234.50" followed by that name, with
        // the separator taken from the default locale.
        return String.format("%.2f %s", amount, plugin.getCurrencyName());
    }
}
