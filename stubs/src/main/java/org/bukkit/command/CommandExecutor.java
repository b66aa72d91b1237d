// Stand-in for the Bukkit API (not served by the registry here).
package org.bukkit.command;

public interface CommandExecutor {

    /** Returns false when the usage line should be shown to the sender. */
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
