/*
 * Checks at enable time whether the progression item services are available and only logs the
 * outcome; the services it looks up are not kept.
 */
package de.branotor.progressionfirstjoin.hook;

import de.branotor.progressionapi.item.CustomItemService;
import de.branotor.progressionapi.item.CustomItemServices;
import de.branotor.progressionapi.item.ItemIdentityService;
import de.branotor.progressionapi.item.ItemIdentityServices;

import org.bukkit.plugin.java.JavaPlugin;

public final class ProgressionApiBridge {

    private ProgressionApiBridge() {}

    public static void init(JavaPlugin plugin) {
        try {
            ItemIdentityService ids = ItemIdentityServices.get().orElse(null);
            CustomItemService cis = CustomItemServices.get().orElse(null);

            if (ids == null || cis == null) {
                plugin.getLogger().warning("ProgressionAPI: Services not found (ItemIdentityService/CustomItemService).");
                return;
            }

            plugin.getLogger().info("ProgressionAPI bridge active.");
        } catch (Throwable t) {
            plugin.getLogger().warning("ProgressionAPI bridge failed: " + t.getClass().getSimpleName() + ": " + t.getMessage());
        }
    }
}
