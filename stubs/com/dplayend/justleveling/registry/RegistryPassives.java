// Replacement for the leveling mod's RegistryPassives: the passives this mod reads.
package com.dplayend.justleveling.registry;

import com.dplayend.justleveling.registry.passive.Passive;

import net.minecraftforge.registries.RegistryObject;

public final class RegistryPassives {
    public static final RegistryObject<Passive> ATTACK_SPEED = new RegistryObject<>(new Passive());
    public static final RegistryObject<Passive> BENEFICIAL_EFFECT = new RegistryObject<>(new Passive());
    public static final RegistryObject<Passive> BLOCK_REACH = new RegistryObject<>(new Passive());
}
