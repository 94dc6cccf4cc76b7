// Stand-in for ProgressionAPI's CustomItemServices.
package de.branotor.progressionapi.item;

import java.util.Optional;
import java.util.ServiceLoader;

public final class CustomItemServices {

    private CustomItemServices() {}

    public static Optional<CustomItemService> get() { return ServiceLoader.load(CustomItemService.class).findFirst(); }
}
