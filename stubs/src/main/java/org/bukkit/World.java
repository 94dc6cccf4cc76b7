// Stand-in for Bukkit's World.
package org.bukkit;

public final class World {

    public enum Environment { NORMAL, NETHER, THE_END }

    private final String name;
    private final Environment environment;
    private final int minHeight;

    public World(String name, Environment environment, int minHeight) {
        this.name = name;
        this.environment = environment;
        this.minHeight = minHeight;
    }

    public String getName() { return name; }
    public Environment getEnvironment() { return environment; }
    public int getMinHeight() { return minHeight; }
}
