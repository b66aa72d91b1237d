/*
 * Leaderboard command that prints the ten highest balances from the database manager, numbering
 * them from 1 and giving the top three ranks their own language prefixes. Any sender can run it;
 * there are no permission or argument checks.
 */
package com.dranoto.symeans.commands;

import com.dranoto.symeans.SyMeans;
import com.dranoto.symeans.database.DatabaseManager;
import com.dranoto.symeans.lang.LanguageManager;

import java.text.MessageFormat;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class MoneyTopCommand implements CommandExecutor {
    
    private final SyMeans plugin;
    private final LanguageManager lang;
    
    public MoneyTopCommand(SyMeans plugin) {
        this.plugin = plugin;
        this.lang = plugin.getLanguageManager();
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        List<DatabaseManager.TopBalance> topBalances = plugin.getDatabaseManager().getTopBalances(10);
        
        sender.sendMessage(lang.get("moneytop.title"));
        
        if (topBalances.isEmpty()) {
            sender.sendMessage(lang.getMessage("general.noData"));
            return true;
        }
        
        // Rank follows list order, so the first row returned by the database is shown as rank 1
        // with the rankFirst prefix.
        int rank = 1;
        for (var entry : topBalances) {
            String color = switch (rank) {
                case 1 -> lang.get("moneytop.rankFirst");
                case 2 -> lang.get("moneytop.rankSecond");
                case 3 -> lang.get("moneytop.rankThird");
                default -> lang.get("moneytop.rankDefault");
            };
            
            // The rank pattern is filled with the number through MessageFormat, then the colour
            // prefix is put in front and the pair passed as the first entry argument.
            String rankText = MessageFormat.format(lang.get("moneytop.rank"), rank);
            sender.sendMessage(lang.get("moneytop.entry", 
                color + rankText, 
                entry.playerName(), 
                plugin.getEconomyManager().format(entry.balance())));
            rank++;
        }
        
        sender.sendMessage(lang.get("moneytop.footer"));
        return true;
    }
}
