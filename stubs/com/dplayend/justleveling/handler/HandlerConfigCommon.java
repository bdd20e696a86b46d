// Replacement for the leveling mod's common config: the two values this mod holds at 0.
package com.dplayend.justleveling.handler;

import net.minecraftforge.common.ForgeConfigSpec;

public final class HandlerConfigCommon {
    public static final ForgeConfigSpec.ConfigValue<Integer> convergenceProbability = new ForgeConfigSpec.ConfigValue<>(25);
    public static final ForgeConfigSpec.ConfigValue<Double> blockReachValue = new ForgeConfigSpec.ConfigValue<>(2.5D);
}
