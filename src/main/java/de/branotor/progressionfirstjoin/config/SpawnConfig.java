/*
 * Reads and writes the overworld spawn, first-join and void-rescue settings straight from the
 * plugin's FileConfiguration on each call. Nothing is cached, so a value written by
 * setOverworldSpawn or reloaded from disk is seen by the next read. The listeners call the getters
 * on each event, and the command calls the setter.
 */
package de.branotor.progressionfirstjoin.config;

import de.branotor.progressionfirstjoin.Main;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;

public final class SpawnConfig {

    private final Main plugin;

    public SpawnConfig(Main plugin) { this.plugin = plugin; }

    public Location getOverworldSpawn() {
        FileConfiguration c = plugin.getConfig();

        String worldName = c.getString("spawn.overworld.world", "world");
        World w = Bukkit.getWorld(worldName);
        // An unknown world name falls back to the first loaded world. Null is returned only when
        // no world is loaded, and callers skip the teleport in that case.
        if (w == null && !Bukkit.getWorlds().isEmpty()) w = Bukkit.getWorlds().get(0);
        if (w == null) return null;

        // Missing keys yield 0.5, 100, 0.5, the horizontal centre of the block at the origin.
        double x = c.getDouble("spawn.overworld.x", 0.5);
        double y = c.getDouble("spawn.overworld.y", 100.0);
        double z = c.getDouble("spawn.overworld.z", 0.5);

        float yaw = (float) c.getDouble("spawn.overworld.yaw", 0.0);
        float pitch = (float) c.getDouble("spawn.overworld.pitch", 0.0);

        return new Location(w, x, y, z, yaw, pitch);
    }

    public void setOverworldSpawn(String worldName, double x, double y, double z, float yaw, float pitch) {
        plugin.getConfig().set("spawn.overworld.world", worldName);
        plugin.getConfig().set("spawn.overworld.x", x);
        plugin.getConfig().set("spawn.overworld.y", y);
        plugin.getConfig().set("spawn.overworld.z", z);
        // Yaw and pitch are stored as doubles, matching how getOverworldSpawn reads them back with
        // getDouble.
        plugin.getConfig().set("spawn.overworld.yaw", (double) yaw);
        plugin.getConfig().set("spawn.overworld.pitch", (double) pitch);
        // Saving writes the whole config file, so the new spawn survives a restart.
        plugin.saveConfig();
    }

    // first join
    public boolean firstJoinEnabled() { return plugin.getConfig().getBoolean("first_join.enabled", true); }
    public boolean firstJoinUseHasPlayedBefore() { return plugin.getConfig().getBoolean("first_join.use_has_played_before", true); }
    public boolean firstJoinMsgEnabled() { return plugin.getConfig().getBoolean("first_join.message_enabled", true); }
    public String firstJoinMsg() { return plugin.getConfig().getString("first_join.message", "&aWillkommen!"); }

    // void rescue
    public boolean voidRescueEnabled() { return plugin.getConfig().getBoolean("void_rescue.enabled", true); }
    /**
     * Negative values clamp to 0, so the rescue threshold (minimum height minus offset) is never
     * above the world's minimum height.
     */
    public int voidThresholdOffset() { return Math.max(0, plugin.getConfig().getInt("void_rescue.threshold_offset", 10)); }
    public long voidCooldownMs() { return Math.max(0L, plugin.getConfig().getLong("void_rescue.cooldown_ms", 1500L)); }
    public boolean voidMsgEnabled() { return plugin.getConfig().getBoolean("void_rescue.message_enabled", true); }
    public String voidMsg() { return plugin.getConfig().getString("void_rescue.message", "&eVoid gerettet -> zurück zum Spawn."); }
}
