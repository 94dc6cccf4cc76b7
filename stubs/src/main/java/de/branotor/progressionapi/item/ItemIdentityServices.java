// Stand-in for ProgressionAPI's ItemIdentityServices.
package de.branotor.progressionapi.item;

import java.util.Optional;
import java.util.ServiceLoader;

public final class ItemIdentityServices {

    private ItemIdentityServices() {}

    public static Optional<ItemIdentityService> get() { return ServiceLoader.load(ItemIdentityService.class).findFirst(); }
}
