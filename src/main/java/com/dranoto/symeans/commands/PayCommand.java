/*
 * Player-to-player payment command. It parses and validates the name and amount, refuses payments
 * to oneself, confirms the target exists and that the payer's balance covers the amount, then asks
 * the economy manager to move the money in a single transfer call. On success the payer sees their
 * new balance, and an online recipient is told the amount and their own new balance.
 */
package com.dranoto.symeans.commands;

import com.dranoto.symeans.SyMeans;
import com.dranoto.symeans.lang.LanguageManager;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PayCommand implements CommandExecutor {
    
    private final SyMeans plugin;
    private final LanguageManager lang;
    
    public PayCommand(SyMeans plugin) {
        this.plugin = plugin;
        this.lang = plugin.getLanguageManager();
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only players can pay, since the money comes from the sender's own account.
        if (!(sender instanceof Player)) {
            sender.sendMessage(lang.getMessage("general.playerOnly"));
            return true;
        }
        
        Player player = (Player) sender;
        
        if (args.length < 2) {
            sender.sendMessage(lang.get("pay.usage"));
            return true;
        }
        
        String targetName = args[0];
        double amount;
        
        try {
            amount = Double.parseDouble(args[1]);
        } catch (NumberFormatException e) {
            sender.sendMessage(lang.getMessage("general.invalidAmount"));
            return true;
        }
        
        if (amount <= 0) {
            sender.sendMessage(lang.getMessage("general.amountMustBePositive"));
            return true;
        }
        
        // Compared by name ignoring case and before any lookup, so a typed name that differs from
        // the payer's only in letter case is refused.
        if (targetName.equalsIgnoreCase(player.getName())) {
            sender.sendMessage(lang.get("pay.selfTransfer"));
            return true;
        }
        
        OfflinePlayer target = Bukkit.getOfflinePlayer(targetName);
        
        // Same existence rule as the other commands: rejected only if the name has no account and
        // has never joined.
        if (!plugin.getEconomyManager().hasAccount(target) && !target.hasPlayedBefore()) {
            sender.sendMessage(lang.getMessage("general.playerNotFound", targetName));
            return true;
        }
        
        // Checked here so the refusal can show the payer's current balance; the result of transfer
        // still decides success below.
        if (!plugin.getEconomyManager().hasEnough(player.getUniqueId(), amount)) {
            sender.sendMessage(lang.getMessage("general.insufficientBalance", 
                plugin.getEconomyManager().format(plugin.getEconomyManager().getBalance(player.getUniqueId()))));
            return true;
        }
        
        // Both UUIDs are passed with names; the payer's is the server name and the target's is the
        // name as typed.
        boolean success = plugin.getEconomyManager().transfer(
            player.getUniqueId(), player.getName(),
            target.getUniqueId(), targetName,
            amount
        );
        
        // A false result gets only the generic failure message, and no balances are reported.
        if (success) {
            sender.sendMessage(lang.get("pay.success", 
                plugin.getEconomyManager().format(amount), targetName));
            sender.sendMessage(lang.get("pay.newBalance", 
                plugin.getEconomyManager().format(plugin.getEconomyManager().getBalance(player.getUniqueId()))));
            
            // Recipient messages go only to an online player, since getPlayer returns null
            // otherwise.
            if (target.isOnline()) {
                target.getPlayer().sendMessage(lang.get("pay.received", 
                    player.getName(), plugin.getEconomyManager().format(amount)));
                target.getPlayer().sendMessage(lang.get("pay.receivedNewBalance", 
                    plugin.getEconomyManager().format(plugin.getEconomyManager().getBalance(target.getUniqueId()))));
            }
        } else {
            sender.sendMessage(lang.getMessage("general.failed"));
        }
        
        return true;
    }
}
