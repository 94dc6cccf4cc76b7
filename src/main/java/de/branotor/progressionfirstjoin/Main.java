/*
 * Bootstraps the plugin: on enable it writes the default config if absent, probes the progression
 * services, builds the spawn settings and the first-join store and loads the store. It then wires
 * the pfj command and the two listeners, which reach both objects through this class's accessors.
 * The store is saved on disable, and reloadAll rebuilds the settings object and reloads the store
 * so later reads see the new config.
 */
package de.branotor.progressionfirstjoin;

import de.branotor.progressionfirstjoin.command.PfjCommand;
import de.branotor.progressionfirstjoin.command.PfjTabCompleter;
import de.branotor.progressionfirstjoin.config.SpawnConfig;
import de.branotor.progressionfirstjoin.data.FirstJoinStore;
import de.branotor.progressionfirstjoin.hook.ProgressionApiBridge;
import de.branotor.progressionfirstjoin.listener.FirstJoinListener;
import de.branotor.progressionfirstjoin.listener.VoidRescueListener;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

public final class Main extends JavaPlugin {

    private SpawnConfig spawnConfig;
    private FirstJoinStore firstJoinStore;

    @Override
    public void onEnable() {
        saveDefaultConfig();

        ProgressionApiBridge.init(this);

        this.spawnConfig = new SpawnConfig(this);
        this.firstJoinStore = new FirstJoinStore(this);
        // The store is loaded before the listeners are registered, so the join listener never
        // queries a store that has not been read yet.
        this.firstJoinStore.load();

        PluginCommand cmd = getCommand("pfj");
        if (cmd != null) {
            cmd.setExecutor(new PfjCommand(this));
            cmd.setTabCompleter(new PfjTabCompleter(this));
        } else {
            getLogger().severe("Command 'pfj' not found. Check plugin.yml");
        }

        Bukkit.getPluginManager().registerEvents(new FirstJoinListener(this), this);
        Bukkit.getPluginManager().registerEvents(new VoidRescueListener(this), this);

        getLogger().info("ProgressionFirstJoin enabled.");
    }

    @Override
    public void onDisable() {
        // The null check covers a failure earlier in onEnable that left the store unset.
        if (firstJoinStore != null) firstJoinStore.save();
        getLogger().info("ProgressionFirstJoin disabled.");
    }

    public SpawnConfig spawns() { return spawnConfig; }
    public FirstJoinStore store() { return firstJoinStore; }

    public void reloadAll() {
        reloadConfig();
        this.spawnConfig = new SpawnConfig(this);
        this.firstJoinStore.load();
    }
}
