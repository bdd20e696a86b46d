// Replacement for the spell power mod's SpellPowerMechanics: its critical damage attribute.
package net.spell_power.api;

import net.minecraft.world.entity.ai.attributes.Attribute;

public final class SpellPowerMechanics {
    public static final Mechanic CRITICAL_DAMAGE = new Mechanic(new Attribute(2.0D));

    public static final class Mechanic {
        public final Attribute attribute;

        Mechanic(Attribute attribute) {
            this.attribute = attribute;
        }
    }
}
