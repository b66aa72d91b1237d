// Stand-in for the Bukkit API (not served by the registry here): the command handed to an executor.
package org.bukkit.command;

public class Command {
}
