// Stand-in for Minecraft's MobEffects (host: Minecraft): the one effect the mod applies.
package net.minecraft.world.effect;

public final class MobEffects {
    public static final MobEffect f_19607_ = new MobEffect();
}
