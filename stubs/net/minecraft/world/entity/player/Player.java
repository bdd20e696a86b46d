// Stand-in for Minecraft's Player (host: Minecraft): the state the mod reads and changes.
package net.minecraft.world.entity.player;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.level.Level;

public class Player {
    /** tickCount. */
    public int f_19797_;
    public int totalExperience;
    private final Level level;
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
    private final ItemCooldowns cooldowns = new ItemCooldowns();

    public Player(Level level) {
        this.level = level;
    }

    /** level. */
    public Level m_9236_() {
        return level;
    }

    /** getAttribute. */
    public AttributeInstance m_21051_(Attribute attribute) {
        // Creates missing instances; Minecraft's returns null.
        return attributes.computeIfAbsent(attribute, AttributeInstance::new);
    }

    /** addEffect: replaces the player's earlier instance of the same effect. */
    public boolean m_7292_(MobEffectInstance effect) {
        effects.put(effect.getEffect(), effect);
        return true;
    }

    /** giveExperiencePoints. */
    public void m_6756_(int points) {
        totalExperience += points;
    }

    public ItemCooldowns getCooldowns() {
        return cooldowns;
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return effects.values();
    }

    /** The player's own tick, which the server runs before Forge's tick events. */
    public void tick() {
        f_19797_++;
        // Only cooldowns count down; Minecraft's tick also shortens effects.
        cooldowns.tick();
    }
}
