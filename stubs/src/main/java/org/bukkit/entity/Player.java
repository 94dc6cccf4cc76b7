// Stand-in for Bukkit's Player; the stand-in Server implements it.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Player extends Entity, CommandSender {
    World getWorld();
    Location getLocation();
    UUID getUniqueId();
    boolean hasPlayedBefore();
    boolean isOnline();
    void teleport(Location location);
    void setFallDistance(float distance);
}
