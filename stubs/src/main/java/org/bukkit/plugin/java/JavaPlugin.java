// Stand-in for Bukkit's JavaPlugin, loaded by its plugin.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {

    private Server server;
    private File dataFolder;
    private Logger logger;
    private FileConfiguration config;
    private final Map<String, PluginCommand> commands = new HashMap<>();

    public static JavaPlugin load(Server server, ClassLoader loader, File pluginsFolder) throws Exception {
        Map<String, Object> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        String name = (String) yml.get("name");
        JavaPlugin p = (JavaPlugin) loader.loadClass((String) yml.get("main")).getConstructor().newInstance();
        p.server = server;
        p.dataFolder = new File(pluginsFolder, name);
        p.logger = Logger.getAnonymousLogger();
        p.logger.setUseParentHandlers(false);
        p.logger.addHandler(new Handler() {
            public void publish(LogRecord r) { server.sendMessage("[" + r.getLevel() + "] [" + name + "] " + r.getMessage()); }
            public void flush() {}
            public void close() {}
        });
        for (Object command : ((Map<?, ?>) yml.get("commands")).keySet()) p.commands.put((String) command, new PluginCommand());
        return p;
    }

    public void onEnable() {}
    public void onDisable() {}

    public Server getServer() { return server; }
    public File getDataFolder() { return dataFolder; }
    public Logger getLogger() { return logger; }
    public PluginCommand getCommand(String name) { return commands.get(name); }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    public void reloadConfig() {
        config = new FileConfiguration();
        // Loads only the file, with none of Bukkit's defaults from the jar's config.yml behind it,
        // so a missing key gets the getter's fallback; a missing file is logged as severe, where
        // Bukkit stays silent.
        io(() -> config.load(configFile()));
    }

    public void saveConfig() { io(() -> getConfig().save(configFile())); }

    public void saveDefaultConfig() {
        dataFolder.mkdirs();
        if (!configFile().exists()) io(() -> Files.copy(getClass().getClassLoader().getResourceAsStream("config.yml"), configFile().toPath()));
    }

    private File configFile() { return new File(dataFolder, "config.yml"); }

    private interface IoAction { void run() throws IOException; }

    private void io(IoAction action) {
        try {
            action.run();
        } catch (IOException e) {
            logger.severe("config.yml: " + e);
        }
    }
}
