// Replacement for the leveling mod's AptitudeCapability: each player's aptitude and passive levels.
package com.dplayend.justleveling.common.capability;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import com.dplayend.justleveling.registry.passive.Passive;

import net.minecraft.world.entity.player.Player;

public class AptitudeCapability {
    private static final Map<Player, AptitudeCapability> CAPABILITIES = new WeakHashMap<>();

    /** Aptitude name to level. */
    public Map<String, Integer> aptitudeLevel = new HashMap<>();
    private final Map<Passive, Integer> passiveLevel = new HashMap<>();

    public static AptitudeCapability get(Player player) {
        return CAPABILITIES.computeIfAbsent(player, key -> new AptitudeCapability());
    }

    public int getPassiveLevel(Passive passive) {
        return passiveLevel.getOrDefault(passive, 0);
    }

    public void setPassiveLevel(Passive passive, int level) {
        passiveLevel.put(passive, level);
    }
}
