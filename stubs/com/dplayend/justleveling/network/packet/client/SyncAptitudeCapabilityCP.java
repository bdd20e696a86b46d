// Replacement for the leveling mod's sync packet: with no client here, it keeps what it would send.
package com.dplayend.justleveling.network.packet.client;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import com.dplayend.justleveling.common.capability.AptitudeCapability;

import net.minecraft.world.entity.player.Player;

public final class SyncAptitudeCapabilityCP {
    private static final Map<Player, Map<String, Integer>> SENT = new WeakHashMap<>();

    public static void send(Player player) {
        SENT.put(player, new HashMap<>(AptitudeCapability.get(player).aptitudeLevel));
    }

    /** The levels last sent to this player's client, or null if none were. */
    public static Map<String, Integer> lastSent(Player player) {
        return SENT.get(player);
    }
}
