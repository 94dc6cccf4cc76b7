/*
 * Handles /pfj for holders of the admin permission. The reload subcommand rereads the config and
 * the store, and the set subcommand writes the overworld spawn from typed coordinates plus the
 * sender's current view direction. Every path returns true, so Bukkit never prints its own usage
 * text; bad input gets this class's usage or error message instead.
 */
package de.branotor.progressionfirstjoin.command;

import de.branotor.progressionfirstjoin.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class PfjCommand implements CommandExecutor {

    private final Main plugin;

    public PfjCommand(Main plugin) { this.plugin = plugin; }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("progressionfirstjoin.admin")) {
            sender.sendMessage(color("&cKeine Rechte."));
            return true;
        }
        if (args.length == 0) { usage(sender); return true; }

        String sub = args[0].toLowerCase();
        if (sub.equals("reload")) {
            plugin.reloadAll();
            sender.sendMessage(color("&aProgressionFirstJoin neu geladen."));
            return true;
        }

        if (sub.equals("set")) return handleSet(sender, args);
        usage(sender);
        return true;
    }

    /**
     * Parses [overworld] spawn <x> <y> <z> with a moving index. For args [set, spawn, 10, 64, -5],
     * idx stays 1, the world comes from config, spawn is matched and idx becomes 2, so five args
     * are needed. For [set, overworld, spawn, 1, 2, 3], idx ends at 3 and six args are needed.
     */
    private boolean handleSet(CommandSender sender, String[] args) {
        if (args.length < 2) { usage(sender); return true; }

        int idx = 1;
        String maybeWorldToken = args[idx].toLowerCase();

        String worldName;
        if (maybeWorldToken.equals("overworld")) {
            // The overworld token takes the sender's current world name; a console sender gets the
            // literal "world".
            worldName = (sender instanceof Player p) ? p.getWorld().getName() : "world";
            idx++;
        } else {
            worldName = plugin.getConfig().getString("spawn.overworld.world", "world");
        }

        if (idx >= args.length) { usage(sender); return true; }
        String action = args[idx].toLowerCase();
        if (!action.equals("spawn")) { usage(sender); return true; }
        idx++;

        if (args.length < idx + 3) {
            sender.sendMessage(color("&cBitte: /pfj set [overworld] spawn <x> <y> <z>"));
            return true;
        }

        Double x = parseDouble(args[idx]);
        Double y = parseDouble(args[idx + 1]);
        Double z = parseDouble(args[idx + 2]);

        if (x == null || y == null || z == null) {
            sender.sendMessage(color("&cKoordinaten müssen Zahlen sein (keine ~)."));
            return true;
        }

        // Console senders store a zero yaw and pitch, while players store the direction they are
        // facing.
        float yaw = 0f, pitch = 0f;
        if (sender instanceof Player p) {
            yaw = p.getLocation().getYaw();
            pitch = p.getLocation().getPitch();
        }

        plugin.spawns().setOverworldSpawn(worldName, x, y, z, yaw, pitch);
        sender.sendMessage(color("&aSpawn gesetzt: &f" + worldName + " " + x + " " + y + " " + z));
        return true;
    }

    /**
     * Returns null instead of throwing, so the caller reports relative tokens such as ~ as
     * non-numbers.
     */
    private Double parseDouble(String s) {
        try { return Double.parseDouble(s); } catch (Exception ignored) { return null; }
    }

    private void usage(CommandSender sender) {
        sender.sendMessage(color("&e/pfj set [overworld] spawn <x> <y> <z>"));
        sender.sendMessage(color("&e/pfj reload"));
    }

    private String color(String s) {
        return ChatColor.translateAlternateColorCodes('&', s == null ? "" : s);
    }
}
