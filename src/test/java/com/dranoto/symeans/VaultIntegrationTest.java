/*
 * Loads the Economy registered at enable and moves money through it as another plug-in would, then
 * checks the resulting balance and records through commands.
 */
package com.dranoto.symeans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.junit.jupiter.api.Test;

class VaultIntegrationTest extends ConsoleTest {

    @Test
    void anotherPluginMovesMoneyThroughTheRegisteredEconomy() throws Exception {
        start();
        Economy economy = server.getServicesManager().load(Economy.class);
        OfflinePlayer bob = Bukkit.getOfflinePlayer("Bob");
        assertTrue(economy.createPlayerAccount(bob));
        assertFalse(economy.createPlayerAccount(bob));
        // 100 initial + 50 = 150.
        assertEquals(150.0, economy.depositPlayer(bob, 50).balance);
        assertTrue(economy.withdrawPlayer(bob, 20).transactionSuccess());

        EconomyResponse refused = economy.withdrawPlayer(bob, 500);
        assertFalse(refused.transactionSuccess());
        // 150 − 20 = 130, which the refused withdrawal leaves unchanged.
        assertEquals(130.0, refused.balance);

        // type reuses the server already started, so the same data is read.
        String output = type("join Bob", "Bob: /money", "Bob: /mhistory");
        assertPrinted(output, "[Bob] 你的余额：130.00 游戏币", "扣除 20.00 游戏币", "存入 50.00 游戏币");
    }
}
