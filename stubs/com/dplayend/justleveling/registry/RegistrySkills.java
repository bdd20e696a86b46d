// Replacement for the leveling mod's RegistrySkills: the skill this mod reads.
package com.dplayend.justleveling.registry;

import com.dplayend.justleveling.registry.skills.Skill;

import net.minecraftforge.registries.RegistryObject;

public final class RegistrySkills {
    public static final RegistryObject<Skill> CONVERGENCE = new RegistryObject<>(new Skill());
}
