/*
 * Holds the plug-in's texts. loadLanguage writes the bundled Chinese language file into the data
 * folder when it is missing and reads it from there; get looks a text up by its dotted key and fills
 * {0}, {1}, ... from the arguments.
 */
package com.dranoto.symeans.lang;

import com.dranoto.symeans.SyMeans;

import java.io.File;
import java.text.MessageFormat;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class LanguageManager {

    private static final String LANGUAGE_FILE = "lang/zh_CN.yml";

    private final SyMeans plugin;
    private FileConfiguration messages;

    public LanguageManager(SyMeans plugin) {
        this.plugin = plugin;
    }

    public void loadLanguage() {
        File file = new File(plugin.getDataFolder(), LANGUAGE_FILE);
        if (!file.exists()) {
            plugin.saveResource(LANGUAGE_FILE, false);
        }
        messages = YamlConfiguration.loadConfiguration(file);
    }

    /**
     * A key that the file lacks comes back as the key itself. Without arguments the text is returned
     * as written, so a caller may fill its {0} later.
     */
    public String get(String key, Object... args) {
        String text = messages.getString(key, key);
        return args.length == 0 ? text : MessageFormat.format(text, args);
    }

    public String getMessage(String key, Object... args) {
        return get(key, args);
    }
}
