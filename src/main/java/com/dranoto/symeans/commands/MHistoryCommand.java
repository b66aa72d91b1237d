/*
 * Player-only command that shows the caller's ten most recent transactions. It loads them from the
 * database manager, then renders each one through a language template chosen by its type, with the
 * amount formatted by the economy manager and the timestamp by a fixed pattern. For transfers the
 * counterpart's name is looked up by UUID, so each transfer row costs one extra name lookup.
 */
package com.dranoto.symeans.commands;

import com.dranoto.symeans.SyMeans;
import com.dranoto.symeans.database.DatabaseManager;
import com.dranoto.symeans.lang.LanguageManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MHistoryCommand implements CommandExecutor {
    
    private final SyMeans plugin;
    private final LanguageManager lang;
    /**
     * Turns the stored epoch-millisecond timestamp into a local date and time in the server's
     * default time zone; one instance is reused for every call.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    
    public MHistoryCommand(SyMeans plugin) {
        this.plugin = plugin;
        this.lang = plugin.getLanguageManager();
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only a player has a UUID to look up history for, so the console and other senders get
        // the player-only message.
        if (!(sender instanceof Player)) {
            sender.sendMessage(lang.getMessage("general.playerOnly"));
            return true;
        }
        
        Player player = (Player) sender;
        List<DatabaseManager.Transaction> transactions = 
            plugin.getDatabaseManager().getTransactions(player.getUniqueId(), 10);
        
        sender.sendMessage(lang.get("history.title"));
        
        // The title has already been sent, so an empty history shows the title and the no-records
        // line but no footer.
        if (transactions.isEmpty()) {
            sender.sendMessage(lang.get("history.noRecords"));
            return true;
        }
        
        for (var t : transactions) {
            String typeStr = getTypeString(t.type());
            String amountStr = plugin.getEconomyManager().format(t.amount());
            String dateStr = dateFormat.format(new Date(t.timestamp()));
            
            String message;
            // Transfer templates take a fourth argument, the counterpart's name; a transfer row
            // with no target UUID matches none of the named cases and uses the default template.
            if (t.type().equals("TRANSFER_OUT") && t.targetUuid() != null) {
                String targetName = plugin.getDatabaseManager().getNameByUuid(t.targetUuid());
                message = lang.get("history.entry.transferOut", dateStr, typeStr, amountStr, targetName);
            } else if (t.type().equals("TRANSFER_IN") && t.targetUuid() != null) {
                // For incoming transfers targetUuid holds the payer, so its name is shown as the
                // source.
                String sourceName = plugin.getDatabaseManager().getNameByUuid(t.targetUuid());
                message = lang.get("history.entry.transferIn", dateStr, typeStr, amountStr, sourceName);
            } else if (t.type().equals("DEPOSIT")) {
                message = lang.get("history.entry.deposit", dateStr, typeStr, amountStr);
            } else if (t.type().equals("WITHDRAW")) {
                message = lang.get("history.entry.withdraw", dateStr, typeStr, amountStr);
            } else {
                message = lang.get("history.entry.default", dateStr, typeStr, amountStr);
            }
            
            sender.sendMessage(message);
        }
        
        sender.sendMessage(lang.get("history.footer"));
        return true;
    }
    
    /**
     * Maps the stored type code to its localized label; any code not listed gets the generic other
     * label.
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
