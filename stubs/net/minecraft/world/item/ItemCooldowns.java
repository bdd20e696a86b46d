// Stand-in for Minecraft's ItemCooldowns (host: Minecraft): the ticks left on each item's cooldown.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, Integer> remaining = new HashMap<>();

    public boolean isOnCooldown(Item item) {
        return remaining.containsKey(item);
    }

    public void removeCooldown(Item item) {
        remaining.remove(item);
    }

    public void addCooldown(Item item, int ticks) {
        remaining.put(item, ticks);
    }

    /** Counts each cooldown down by one tick and ends those that have run out. */
    public void tick() {
        remaining.replaceAll((item, ticks) -> ticks - 1);
        remaining.values().removeIf(ticks -> ticks <= 0);
    }
}
