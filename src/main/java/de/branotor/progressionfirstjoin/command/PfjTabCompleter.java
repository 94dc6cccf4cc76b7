/*
 * Suggests the next /pfj token, for admins only, following the same set [overworld] spawn x y z
 * shape the command parses. Subcommand words are prefix-filtered, and each coordinate slot is
 * offered the player's current position rounded to one decimal.
 */
package de.branotor.progressionfirstjoin.command;

import de.branotor.progressionfirstjoin.Main;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public final class PfjTabCompleter implements TabCompleter {

    private final Main plugin;
    public PfjTabCompleter(Main plugin) { this.plugin = plugin; }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (!sender.hasPermission("progressionfirstjoin.admin")) return List.of();

        if (args.length == 1) return filter(List.of("set", "reload"), args[0]);
        if (!args[0].equalsIgnoreCase("set")) return List.of();

        if (args.length == 2) return filter(List.of("overworld", "spawn"), args[1]);

        if (args[1].equalsIgnoreCase("overworld")) {
            if (args.length == 3) return filter(List.of("spawn"), args[2]);
            // The coordinate slot is counted from the first argument after spawn. [set, overworld,
            // spawn, ""] gives slot 0 (x), and without overworld [set, spawn, "1", ""] gives slot
            // 1 (y).
            if (args.length >= 4) return suggestXYZ(sender, args.length - 4);
        }

        if (args[1].equalsIgnoreCase("spawn") && args.length >= 3) {
            return suggestXYZ(sender, args.length - 3);
        }

        return List.of();
    }

    private List<String> suggestXYZ(CommandSender sender, int coordIndex) {
        if (sender instanceof Player p) {
            Location loc = p.getLocation();
            List<String> sug = new ArrayList<>();
            // Locale.US forces a dot as the decimal separator, so the suggestion parses with
            // Double.parseDouble in the command. Slots past z get an empty list.
            if (coordIndex == 0) sug.add(String.format(Locale.US, "%.1f", loc.getX()));
            if (coordIndex == 1) sug.add(String.format(Locale.US, "%.1f", loc.getY()));
            if (coordIndex == 2) sug.add(String.format(Locale.US, "%.1f", loc.getZ()));
            return sug;
        }
        return List.of();
    }

    private List<String> filter(List<String> options, String token) {
        // Matching is case-insensitive, and an empty token keeps every option.
        String t = token == null ? "" : token.toLowerCase(Locale.ROOT);
        return options.stream()
                .filter(s -> s.toLowerCase(Locale.ROOT).startsWith(t))
                .collect(Collectors.toList());
    }
}
