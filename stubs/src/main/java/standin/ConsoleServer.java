// Stand-in for the Minecraft server, which is not rebuilt here. It loads the plug-in that plugin.yml
// on the class path names, enables it, runs typed lines and disables it on "stop" or the end of input:
//   join NAME [op]     NAME comes online; an op holds every permission
//   quit NAME          NAME goes offline
//   NAME: /command     runs the command as that online player
//   /command           runs it as the console, which holds every permission
// Messages, with the receiver's name in front and colour codes left out, and log lines go to one
// UTF-8 output.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer implements Server {

    private final File root;
    private final PrintStream out;
    private final ServicesManager servicesManager = new ServicesManager();
    /** Players who have joined, by lower-case name. */
    private final Map<String, StandinPlayer> players = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Sender console = new Sender("CONSOLE", true);
    private JavaPlugin plugin;

    public ConsoleServer(File root, PrintStream out) {
        this.root = root;
        this.out = out;
        Bukkit.setServer(this);
    }

    /** Takes the run folder as its one argument, and typed lines on standard input. */
    public static void main(String[] args) throws Exception {
        ConsoleServer server = new ConsoleServer(new File(args[0]),
                new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        server.enable();
        server.run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    /** Creates the main class that plugin.yml names, hands it its data folder, commands and logger, and enables it. */
    @SuppressWarnings("unchecked")
    public void enable() throws IOException, ReflectiveOperationException {
        Map<String, Object> description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        var declared = (Map<String, Map<String, String>>) description.getOrDefault("commands", Map.of());
        declared.forEach((label, entry) -> commands.put(label, new PluginCommand(entry == null ? null : entry.get("usage"))));
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                out.println("[" + record.getLevel() + " " + name + "] " + record.getMessage()
                        + (record.getThrown() == null ? "" : ": " + record.getThrown()));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        plugin = Class.forName((String) description.get("main")).asSubclass(JavaPlugin.class)
                .getDeclaredConstructor().newInstance();
        plugin.init(name, this, new File(root, "plugins/" + name), commands, logger);
        plugin.setEnabled(true);
    }

    /** Handles lines until "stop" or the end of input, then disables the plug-in. */
    public void run(BufferedReader in) throws IOException {
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            handle(line.trim());
        }
        plugin.setEnabled(false);
    }

    private void handle(String line) {
        if (line.isEmpty()) {
            return;
        }
        String[] words = line.split("\\s+");
        int colon = line.indexOf(": /");
        Player speaker = colon > 0 ? getOfflinePlayer(line.substring(0, colon)).getPlayer() : null;
        if (words[0].equals("join") && words.length > 1) {
            StandinPlayer player = (StandinPlayer) getOfflinePlayer(words[1]);
            player.online = true;
            player.playedBefore = true;
            player.op = words.length > 2 && words[2].equals("op");
            players.put(player.name.toLowerCase(Locale.ROOT), player);
            out.println("* " + player.name + " joined");
        } else if (words[0].equals("quit") && words.length > 1) {
            ((StandinPlayer) getOfflinePlayer(words[1])).online = false;
            out.println("* " + words[1] + " left");
        } else if (line.startsWith("/")) {
            dispatch(console, line.substring(1));
        } else if (speaker != null) {
            dispatch(speaker, line.substring(colon + 3));
        } else {
            out.println("* Not understood (is the player online?): " + line);
        }
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        String label = words[0].toLowerCase(Locale.ROOT);
        PluginCommand command = commands.get(label);
        if (command == null) {
            sender.sendMessage("Unknown command: /" + label);
            return;
        }
        try {
            command.execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            e.printStackTrace(out);
            sender.sendMessage("An internal error occurred while running /" + label);
        }
    }

    @Override
    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    /** A player who has joined, case ignored, or else a new offline player with a UUID derived from the name. */
    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        StandinPlayer known = players.get(name.toLowerCase(Locale.ROOT));
        return known != null ? known : new StandinPlayer(name);
    }

    private class Sender implements CommandSender {

        final String name;
        boolean op;

        Sender(String name, boolean op) {
            this.name = name;
            this.op = op;
        }

        @Override
        public void sendMessage(String message) {
            out.println("[" + name + "] " + message.replaceAll("§[0-9a-fk-or]", ""));
        }

        @Override
        public boolean hasPermission(String permission) {
            return op;
        }
    }

    private class StandinPlayer extends Sender implements Player {

        final UUID uuid;
        boolean online;
        boolean playedBefore;

        StandinPlayer(String name) {
            super(name, false);
            uuid = UUID.nameUUIDFromBytes(name.toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public UUID getUniqueId() {
            return uuid;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public boolean hasPlayedBefore() {
            return playedBefore;
        }

        @Override
        public boolean isOnline() {
            return online;
        }

        @Override
        public Player getPlayer() {
            return online ? this : null;
        }
    }
}
