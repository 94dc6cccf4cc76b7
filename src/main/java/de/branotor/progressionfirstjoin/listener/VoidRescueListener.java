/*
 * Sends players in normal-environment worlds back to the overworld spawn once they fall to or
 * below the world's minimum height minus the configured offset. Both move events and void damage
 * lead to rescue. Rescue applies a per-player cooldown tracked in lastTeleport and defers the
 * teleport one tick.
 */
package de.branotor.progressionfirstjoin.listener;

import de.branotor.progressionfirstjoin.Main;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerMoveEvent;

public final class VoidRescueListener implements Listener {

    private final Main plugin;
    /**
     * Maps each player UUID to the time of their last rescue, in epoch milliseconds.
     */
    private final Map<UUID, Long> lastTeleport = new HashMap<>();

    public VoidRescueListener(Main plugin) { this.plugin = plugin; }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onMove(PlayerMoveEvent e) {
        if (!plugin.spawns().voidRescueEnabled()) return;

        Player p = e.getPlayer();
        World w = p.getWorld();

        if (w.getEnvironment() != World.Environment.NORMAL) return;

        int min = w.getMinHeight();
        int offset = plugin.spawns().voidThresholdOffset();

        double y = p.getLocation().getY();
        // With a minimum height of -64 and an offset of 10, the threshold is -74: y = -73.9
        // returns here, and y = -74.0 proceeds to rescue.
        if (y > (min - offset)) return;

        rescue(p);
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onVoidDamage(EntityDamageEvent e) {
        if (!plugin.spawns().voidRescueEnabled()) return;
        if (!(e.getEntity() instanceof Player p)) return;
        if (e.getCause() != EntityDamageEvent.DamageCause.VOID) return;

        World w = p.getWorld();
        if (w.getEnvironment() != World.Environment.NORMAL) return;

        // Void damage is cancelled for every player in a normal world, even above the threshold
        // where no rescue follows.
        e.setCancelled(true);

        int min = w.getMinHeight();
        int offset = plugin.spawns().voidThresholdOffset();
        if (p.getLocation().getY() <= (min - offset)) rescue(p);
    }

    private void rescue(Player p) {
        long now = System.currentTimeMillis();
        long cd = plugin.spawns().voidCooldownMs();

        Long last = lastTeleport.get(p.getUniqueId());
        // With a 1500 ms cooldown, a rescue at t=1000 blocks another until t=2500; a zero cooldown
        // never blocks.
        if (last != null && now - last < cd) return;

        Location spawn = plugin.spawns().getOverworldSpawn();
        if (spawn == null) return;

        // The time is recorded before the deferred teleport runs, so further move events in the
        // same tick don't queue more teleports. No time is recorded when the spawn is unavailable.
        lastTeleport.put(p.getUniqueId(), now);

        plugin.getServer().getScheduler().runTask(plugin, () -> {
            if (!p.isOnline()) return;
            p.teleport(spawn);
            // Clearing fall distance stops the fall built up in the void from causing damage on
            // arrival.
            p.setFallDistance(0f);
            if (plugin.spawns().voidMsgEnabled()) {
                p.sendMessage(color(plugin.spawns().voidMsg()));
            }
        });
    }

    private String color(String s) {
        return ChatColor.translateAlternateColorCodes('&', s == null ? "" : s);
    }
}
