// Stand-in for Minecraft's MobEffectInstance (host: Minecraft).
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private final int duration;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
    }

    public MobEffect getEffect() {
        return effect;
    }

    /**
     * Never counts down here, unlike in Minecraft.
     */
    public int getDuration() {
        return duration;
    }
}
