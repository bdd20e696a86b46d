// Replacement for the leveling mod's Skill: which players have it switched on.
package com.dplayend.justleveling.registry.skills;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.world.entity.player.Player;

public class Skill {
    private final Set<Player> enabled = Collections.newSetFromMap(new WeakHashMap<>());

    public boolean isEnabled(Player player) {
        return enabled.contains(player);
    }

    public void setEnabled(Player player, boolean on) {
        if (on) enabled.add(player);
        else enabled.remove(player);
    }
}
