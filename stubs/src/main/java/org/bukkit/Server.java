// Stand-in for a Bukkit server: loads ./plugins, fires events, takes console lines (README).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/** As a CommandSender, the server is its console. */
public final class Server implements CommandSender {

    private final PrintStream out;
    private final List<World> worlds = List.of(new World("world", World.Environment.NORMAL, -64),
            new World("world_nether", World.Environment.NETHER, 0), new World("world_the_end", World.Environment.THE_END, 0));
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, OnlinePlayer> players = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();

    public Server(PrintStream out) {
        this.out = out;
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(System.out);
        File folder = new File("plugins");
        folder.mkdirs();
        for (File jar : folder.listFiles((dir, name) -> name.endsWith(".jar"))) {
            server.enable(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()), folder);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        do line = in.readLine(); while (server.line(line == null ? "stop" : line));
    }

    public void enable(ClassLoader loader, File pluginsFolder) throws Exception {
        JavaPlugin plugin = JavaPlugin.load(this, loader, pluginsFolder);
        plugins.add(plugin);
        plugin.onEnable();
    }

    public boolean line(String line) {
        String[] w = line.stripLeading().split(" ", 3);
        try {
            switch (w[0]) {
                case "stop" -> {
                    plugins.forEach(JavaPlugin::onDisable);
                    return false;
                }
                case "join" -> join(w[1]);
                // Only flags the player offline; no quit event fires, unlike Bukkit's
                // PlayerQuitEvent.
                case "quit" -> player(w[1]).online = false;
                case "op" -> player(w[1]).op = true;
                case "move" -> move(player(w[1]), w[2].split(" "));
                case "damage" -> damage(player(w[1]), w[2]);
                case "as" -> dispatch(player(w[1]), w[2], false);
                case "tab" -> dispatch(w[1].equals("console") ? this : player(w[1]), w[2], true);
                default -> dispatch(this, line, false);
            }
        } catch (ArrayIndexOutOfBoundsException | IllegalArgumentException e) {
            sendMessage("Cannot do '" + line + "': " + e.getMessage());
        }
        scheduler.tick();
        return true;
    }

    private OnlinePlayer player(String name) {
        OnlinePlayer p = players.get(name);
        if (p == null || !p.online) throw new IllegalArgumentException("No player " + name + " online");
        return p;
    }

    private void join(String name) {
        OnlinePlayer p = players.get(name);
        if (p == null) players.put(name, p = new OnlinePlayer(name));
        else p.playedBefore = true;
        p.online = true;
        pluginManager.callEvent(new PlayerJoinEvent(p));
    }

    private void move(OnlinePlayer p, String[] to) {
        Location from = p.location;
        World world = to.length > 3 ? getWorld(to[3]) : from.getWorld();
        if (world == null) throw new IllegalArgumentException("No world " + to[3]);
        p.location = new Location(world, Double.parseDouble(to[0]), Double.parseDouble(to[1]), Double.parseDouble(to[2]),
                from.getYaw(), from.getPitch());
        PlayerMoveEvent event = new PlayerMoveEvent(p);
        pluginManager.callEvent(event);
        if (event.isCancelled()) p.location = from;
    }

    private void damage(OnlinePlayer p, String cause) {
        EntityDamageEvent event = new EntityDamageEvent(p, EntityDamageEvent.DamageCause.valueOf(cause));
        pluginManager.callEvent(event);
        if (!event.isCancelled()) sendMessage(p.name + " takes " + event.getCause() + " damage");
    }

    private void dispatch(CommandSender sender, String line, boolean tab) {
        String[] words = line.split(" ", tab ? -1 : 0);
        PluginCommand command = plugins.stream().map(p -> p.getCommand(words[0])).filter(Objects::nonNull).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Unknown command " + words[0]));
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        if (tab) sendMessage(String.valueOf(command.tabComplete(sender, words[0], args)));
        else command.execute(sender, words[0], args);
    }

    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler() { return scheduler; }
    public List<World> getWorlds() { return worlds; }

    public World getWorld(String name) {
        return worlds.stream().filter(w -> w.getName().equals(name)).findFirst().orElse(null);
    }

    public boolean hasPermission(String permission) { return true; }
    public void sendMessage(String message) { out.println(message); }

    private final class OnlinePlayer implements Player {

        private final String name;
        private Location location = new Location(worlds.get(0), 0.5, 64, 0.5, 0, 0);
        private boolean online, op, playedBefore;
        private float fallDistance;

        private OnlinePlayer(String name) { this.name = name; }

        public World getWorld() { return location.getWorld(); }
        public Location getLocation() { return location; }
        public UUID getUniqueId() { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)); }
        public boolean hasPlayedBefore() { return playedBefore; }
        public boolean isOnline() { return online; }
        /**
         * Answers every permission name with the op flag, where Bukkit resolves each permission
         * from its own default and the player's grants.
         */
        public boolean hasPermission(String permission) { return op; }
        /**
         * Only stores the value; nothing here computes fall damage from it.
         */
        public void setFallDistance(float distance) { fallDistance = distance; }
        public void sendMessage(String message) { Server.this.sendMessage("[" + name + "] " + message); }

        /**
         * Fires no teleport event and returns nothing, where Bukkit's teleport fires
         * PlayerTeleportEvent and returns whether it happened.
         */
        public void teleport(Location to) {
            location = to;
            Server.this.sendMessage(name + " -> " + to);
        }
    }
}
