// Stand-in for Minecraft's AttributeInstance (host: Minecraft): a player's value of one attribute.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AttributeInstance {
    private final Attribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new HashMap<>();

    public AttributeInstance(Attribute attribute) {
        this.attribute = attribute;
    }

    /** getModifier. */
    public AttributeModifier m_22111_(UUID id) {
        return modifiers.get(id);
    }

    /** removeModifier. */
    public void m_22120_(UUID id) {
        modifiers.remove(id);
    }

    /** addTransientModifier: a second modifier with the same id is refused. */
    public void m_22118_(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.id, modifier) != null) throw new IllegalArgumentException("Modifier is already applied");
    }

    /** Every modifier here is MULTIPLY_BASE: base x (1 + the sum of their amounts). */
    public double getValue() {
        // Ignores each modifier's operation; Minecraft applies them by operation.
        double sum = 0.0D;
        for (AttributeModifier modifier : modifiers.values()) sum += modifier.amount;
        return attribute.getDefaultValue() * (1.0D + sum);
    }
}
