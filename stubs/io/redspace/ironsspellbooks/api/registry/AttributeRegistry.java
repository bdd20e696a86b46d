// Replacement for the spellbooks mod's AttributeRegistry: its mana regeneration attribute.
package io.redspace.ironsspellbooks.api.registry;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.registries.RegistryObject;

public final class AttributeRegistry {
    public static final RegistryObject<Attribute> MANA_REGEN = new RegistryObject<>(new Attribute(1.0D));
}
