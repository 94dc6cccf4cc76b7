/*
 * Teleports a player to the configured overworld spawn on their first join and records their UUID
 * in the store so this happens once. Whether a player is new comes either from the server's
 * played-before flag or from the store, depending on config. In both modes, any UUID already in
 * the store is skipped.
 */
package de.branotor.progressionfirstjoin.listener;

import de.branotor.progressionfirstjoin.Main;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public final class FirstJoinListener implements Listener {

    private final Main plugin;
    public FirstJoinListener(Main plugin) { this.plugin = plugin; }

    /**
     * MONITOR priority runs this after the other handlers have acted on the join.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        if (!plugin.spawns().firstJoinEnabled()) return;

        boolean isNew;
        if (plugin.spawns().firstJoinUseHasPlayedBefore()) {
            isNew = !p.hasPlayedBefore();
        } else {
            isNew = !plugin.store().hasJoined(p.getUniqueId());
        }

        // Wenn bereits gespeichert => nie mehr
        if (plugin.store().hasJoined(p.getUniqueId())) return;

        // Wenn nicht neu => trotzdem markieren (aber nicht teleportieren)
        if (!isNew) {
            plugin.store().markJoined(p.getUniqueId());
            plugin.store().save();
            return;
        }

        Location spawn = plugin.spawns().getOverworldSpawn();
        if (spawn == null) {
            plugin.getLogger().warning("Overworld spawn not set or world missing. Skipping first-join teleport.");
            plugin.store().markJoined(p.getUniqueId());
            plugin.store().save();
            return;
        }

        // The teleport runs on the next tick through the scheduler rather than inside the join
        // event. The player may have left by then, hence the online check.
        plugin.getServer().getScheduler().runTask(plugin, () -> {
            if (!p.isOnline()) return;
            p.teleport(spawn);
            if (plugin.spawns().firstJoinMsgEnabled()) {
                p.sendMessage(color(plugin.spawns().firstJoinMsg()));
            }
        });

        // Marking and saving happen right away, before the task runs, so a player who disconnects
        // first still counts as joined.
        plugin.store().markJoined(p.getUniqueId());
        plugin.store().save();
    }

    private String color(String s) {
        return ChatColor.translateAlternateColorCodes('&', s == null ? "" : s);
    }
}
