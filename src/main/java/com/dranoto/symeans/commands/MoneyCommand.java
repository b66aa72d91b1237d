/*
 * Balance command with three forms chosen by argument count: none shows the caller's own balance,
 * one shows a named player's balance, and two or more run an admin subcommand, add or clean,
 * against a named player. Each form checks its own permission, and every balance read or change
 * goes through the economy manager using the UUID the server resolves from the typed name. Changes
 * also notify the target when they are online.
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

public class MoneyCommand implements CommandExecutor {
    
    private final SyMeans plugin;
    private final LanguageManager lang;
    
    public MoneyCommand(SyMeans plugin) {
        this.plugin = plugin;
        this.lang = plugin.getLanguageManager();
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0) {
            // 查询自己
            if (sender instanceof Player) {
                Player player = (Player) sender;
                double balance = plugin.getEconomyManager().getBalance(player.getUniqueId());
                sender.sendMessage(lang.get("money.selfBalance", plugin.getEconomyManager().format(balance)));
                return true;
            } else {
                sender.sendMessage(lang.getMessage("general.consoleOnly", "/money <player>"));
                return true;
            }
        }
        
        if (args.length == 1) {
            // 查询他人
            if (!sender.hasPermission("symeans.admin.money.others")) {
                sender.sendMessage(lang.getMessage("general.noPermission"));
                return true;
            }
            
            String targetName = args[0];
            OfflinePlayer target = Bukkit.getOfflinePlayer(targetName);
            
            // Same existence rule as the other commands: a name is rejected only if it has no
            // account and has never joined.
            if (!plugin.getEconomyManager().hasAccount(target) && !target.hasPlayedBefore()) {
                sender.sendMessage(lang.getMessage("general.playerNotFound", targetName));
                return true;
            }
            
            double balance = plugin.getEconomyManager().getBalance(target.getUniqueId());
            sender.sendMessage(lang.get("money.otherBalance", targetName, 
                plugin.getEconomyManager().format(balance)));
            return true;
        }
        
        if (args.length >= 2) {
            // 管理命令
            if (!sender.hasPermission("symeans.admin.money.manage")) {
                sender.sendMessage(lang.getMessage("general.noPermission"));
                return true;
            }
            
            // Lower-cased so add matches in any letter case; the target name keeps its typed case
            // and is passed to the economy manager with the UUID.
            String subCommand = args[0].toLowerCase();
            String targetName = args[1];
            
            switch (subCommand) {
                case "add" -> {
                    // add needs a third argument, the amount, e.g. add, a player name, 50.
                    if (args.length < 3) {
                        sender.sendMessage(lang.get("money.addUsage"));
                        return true;
                    }
                    
                    double amount;
                    try {
                        // Accepts any Java double text, so 1e3 parses as 1000.
                        amount = Double.parseDouble(args[2]);
                    } catch (NumberFormatException e) {
                        sender.sendMessage(lang.getMessage("general.invalidAmount"));
                        return true;
                    }
                    
                    // Zero and negative amounts are refused, so add can only raise a balance.
                    if (amount <= 0) {
                        sender.sendMessage(lang.getMessage("general.amountMustBePositive"));
                        return true;
                    }
                    
                    OfflinePlayer target = Bukkit.getOfflinePlayer(targetName);
                    // No account or join check runs before this deposit, unlike the balance
                    // lookups above.
                    plugin.getEconomyManager().deposit(target.getUniqueId(), targetName, amount);
                    
                    // The balance is read again after the deposit so the reply shows the stored
                    // result rather than a sum computed here.
                    double newBalance = plugin.getEconomyManager().getBalance(target.getUniqueId());
                    sender.sendMessage(lang.get("money.addSuccess", targetName, 
                        plugin.getEconomyManager().format(amount)));
                    sender.sendMessage(lang.get("money.currentBalance", 
                        plugin.getEconomyManager().format(newBalance)));
                    
                    // isOnline guards getPlayer, which returns null for a player who is not
                    // online.
                    if (target.isOnline()) {
                        target.getPlayer().sendMessage(lang.get("money.addNotify", 
                            plugin.getEconomyManager().format(amount)));
                    }
                    return true;
                }
                
                case "clean" -> {
                    OfflinePlayer target = Bukkit.getOfflinePlayer(targetName);
                    // Sets the balance to exactly zero whatever it was before.
                    plugin.getEconomyManager().setBalance(target.getUniqueId(), targetName, 0);
                    sender.sendMessage(lang.get("money.cleanSuccess", targetName));
                    
                    if (target.isOnline()) {
                        target.getPlayer().sendMessage(lang.get("money.cleanNotify"));
                    }
                    return true;
                }
                
                // Any other first word gets the unknown-subcommand message with the manage usage
                // text.
                default -> {
                    sender.sendMessage(lang.getMessage("general.unknownSubcommand", 
                        lang.get("money.manageUsage")));
                    return true;
                }
            }
        }
        
        return false;
    }
}
