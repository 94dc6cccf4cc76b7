// Stand-in for Bukkit's PlayerMoveEvent: fired once the player stands at his new place.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/**
 * Lacks Bukkit's getFrom and getTo.
 */
public final class PlayerMoveEvent implements Cancellable {

    private final Player player;
    private boolean cancelled;

    public PlayerMoveEvent(Player player) { this.player = player; }

    public Player getPlayer() { return player; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
