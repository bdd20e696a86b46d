// Stand-in for Forge's MinecraftForge (host: Forge): its event bus.
package net.minecraftforge.common;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class MinecraftForge {
    public static final EventBus EVENT_BUS = new EventBus();

    /** Hands every posted event to every listener; this host posts only player ticks. */
    public static final class EventBus {
        private final List<Consumer<Object>> listeners = new ArrayList<>();

        @SuppressWarnings("unchecked")
        public <T> void addListener(Consumer<T> listener) {
            listeners.add((Consumer<Object>) listener);
        }

        /** Adds the class's static @SubscribeEvent methods, as Forge does for an EventBusSubscriber. */
        public void register(Class<?> subscriber) {
            for (Method method : subscriber.getMethods()) {
                if (!method.isAnnotationPresent(SubscribeEvent.class) || !Modifier.isStatic(method.getModifiers())) continue;
                listeners.add(event -> {
                    try {
                        method.invoke(null, event);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                });
            }
        }

        public void post(Object event) {
            // Forge's bus instead calls only listeners whose event type matches.
            for (Consumer<Object> listener : listeners) listener.accept(event);
        }
    }
}
