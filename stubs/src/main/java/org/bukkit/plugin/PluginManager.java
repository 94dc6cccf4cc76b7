// Stand-in for Bukkit's PluginManager: calls the @EventHandler methods in priority order.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public final class PluginManager {

    private record Handler(EventHandler annotation, Listener listener, Method method) {}

    private final List<Handler> handlers = new ArrayList<>();

    /**
     * The plugin argument is ignored.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method m : listener.getClass().getMethods()) {
            EventHandler a = m.getAnnotation(EventHandler.class);
            if (a != null) handlers.add(new Handler(a, listener, m));
        }
        handlers.sort(Comparator.comparing((Handler h) -> h.annotation().priority()));
    }

    public void callEvent(Object event) {
        for (Handler h : handlers) {
            if (!h.method().getParameterTypes()[0].isInstance(event)
                    || h.annotation().ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) continue;
            try {
                h.method().invoke(h.listener(), event);
            } catch (ReflectiveOperationException e) {
                // A throwing handler aborts the event, where Bukkit logs the error and runs the
                // remaining handlers.
                throw new IllegalStateException(e);
            }
        }
    }
}
