/*
 * Keeps an in-memory set of player UUIDs that have joined. load fills the set from joined.txt in
 * the plugin data folder, one UUID per line, and save writes the whole set back. hasJoined and
 * markJoined touch only the set, so new marks reach the file only when save runs.
 */
package de.branotor.progressionfirstjoin.data;

import de.branotor.progressionfirstjoin.Main;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class FirstJoinStore {

    private final Main plugin;
    private final Set<UUID> joined = new HashSet<>();

    public FirstJoinStore(Main plugin) { this.plugin = plugin; }

    private Path file() { return plugin.getDataFolder().toPath().resolve("joined.txt"); }

    public void load() {
        joined.clear();
        try {
            // A line that is not a UUID throws IllegalArgumentException out of load, because only
            // IOException is caught.
            if (Files.exists(file())) Files.readAllLines(file()).forEach(line -> joined.add(UUID.fromString(line)));
        } catch (IOException e) {
            plugin.getLogger().warning("Could not load " + file() + ": " + e.getMessage());
        }
    }

    public void save() {
        try {
            Files.write(file(), joined.stream().map(UUID::toString).toList());
        } catch (IOException e) {
            plugin.getLogger().warning("Could not save " + file() + ": " + e.getMessage());
        }
    }

    public boolean hasJoined(UUID id) { return joined.contains(id); }
    public void markJoined(UUID id) { joined.add(id); }
}
