// Stand-in for Minecraft's AttributeModifier (host: Minecraft).
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

public class AttributeModifier {
    /**
     * Minecraft also has ADDITION and MULTIPLY_TOTAL.
     */
    public enum Operation { MULTIPLY_BASE }

    final UUID id;
    final double amount;

    public AttributeModifier(UUID id, String name, double amount, Operation operation) {
        this.id = id;
        this.amount = amount;
    }
}
