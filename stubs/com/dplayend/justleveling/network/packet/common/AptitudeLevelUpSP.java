// Replacement for the leveling mod's level-up packet: what a level-up costs.
package com.dplayend.justleveling.network.packet.common;

public final class AptitudeLevelUpSP {
    /** Experience points that raising an aptitude from level to level + 1 costs. */
    public static int requiredPoints(int level) {
        return 10 + 5 * level;
    }
}
