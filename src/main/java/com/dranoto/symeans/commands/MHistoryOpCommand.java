/*
 * Permission-gated command that prints another player's ten most recent transactions by name. It
 * resolves the typed name to an offline player, rejects names that have neither an economy account
 * nor a join record, then reads the records through the database manager's per-player query and
 * renders each with a type-specific language template. Unlike the player version, deposit and
 * withdraw lines carry their stored description, and the console can use it because the sender's
 * own identity is never read.
 */
package com.dranoto.symeans.commands;

import com.dranoto.symeans.SyMeans;
import com.dranoto.symeans.database.DatabaseManager;
import com.dranoto.symeans.lang.LanguageManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class MHistoryOpCommand implements CommandExecutor {
    
    private final SyMeans plugin;
    private final LanguageManager lang;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    
    public MHistoryOpCommand(SyMeans plugin) {
        this.plugin = plugin;
        this.lang = plugin.getLanguageManager();
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Checked first, so a caller without symeans.admin.history sees only the permission
        // message even when arguments are missing.
        if (!sender.hasPermission("symeans.admin.history")) {
            sender.sendMessage(lang.getMessage("general.noPermission"));
            return true;
        }
        
        if (args.length < 1) {
            sender.sendMessage(lang.get("history.opUsage"));
            return true;
        }
        
        String targetName = args[0];
        // Resolves by name whether or not the player is online; for an unknown name this still
        // yields a player object, which is why existence is checked next.
        OfflinePlayer target = Bukkit.getOfflinePlayer(targetName);
        
        // The target passes if either the economy has an account for it or the server has seen it
        // join; only when both are false is it reported missing.
        if (!plugin.getEconomyManager().hasAccount(target) && !target.hasPlayedBefore()) {
            sender.sendMessage(lang.getMessage("general.playerNotFound", targetName));
            return true;
        }
        
        List<DatabaseManager.Transaction> transactions = 
            plugin.getDatabaseManager().getPlayerTransactions(target.getUniqueId(), 10);
        
        // The title echoes the name exactly as typed.
        sender.sendMessage(lang.get("history.playerTitle", targetName));
        
        if (transactions.isEmpty()) {
            sender.sendMessage(lang.get("history.playerNoRecords"));
            return true;
        }
        
        for (var t : transactions) {
            String typeStr = getTypeString(t.type());
            String amountStr = plugin.getEconomyManager().format(t.amount());
            String dateStr = dateFormat.format(new Date(t.timestamp()));
            // A null description becomes empty text so the description slot of the template is
            // always filled with a string.
            String description = t.description() != null ? t.description() : "";
            
            String message;
            if (t.type().equals("TRANSFER_OUT") && t.targetUuid() != null) {
                // Here targetUuid is the receiver of the money, and its name is looked up once per
                // transfer row.
                String toName = plugin.getDatabaseManager().getNameByUuid(t.targetUuid());
                message = lang.get("history.entry.transferOut", dateStr, typeStr, amountStr, toName);
            } else if (t.type().equals("TRANSFER_IN") && t.targetUuid() != null) {
                String fromName = plugin.getDatabaseManager().getNameByUuid(t.targetUuid());
                message = lang.get("history.entry.transferIn", dateStr, typeStr, amountStr, fromName);
            } else if (t.type().equals("DEPOSIT")) {
                // Deposit and withdraw rows use the WithDesc templates, which take the description
                // as a fourth argument.
                message = lang.get("history.entry.depositWithDesc", dateStr, typeStr, amountStr, description);
            } else if (t.type().equals("WITHDRAW")) {
                message = lang.get("history.entry.withdrawWithDesc", dateStr, typeStr, amountStr, description);
            } else {
                message = lang.get("history.entry.default", dateStr, typeStr, amountStr);
            }
            
            sender.sendMessage(message);
        }
        
        sender.sendMessage(lang.get("history.footer"));
        return true;
    }
    
    /**
     * Same mapping as the player history command: known codes get their own label, any other code
     * the generic other label.
     */
    private String getTypeString(String type) {
        return switch (type) {
            case "DEPOSIT" -> lang.get("history.type.deposit");
            case "WITHDRAW" -> lang.get("history.type.withdraw");
            case "TRANSFER_OUT" -> lang.get("history.type.transferOut");
            case "TRANSFER_IN" -> lang.get("history.type.transferIn");
            default -> lang.get("history.type.other");
        };
    }
}
