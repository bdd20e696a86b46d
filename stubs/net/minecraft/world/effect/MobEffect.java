// Stand-in for Minecraft's MobEffect (host: Minecraft).
package net.minecraft.world.effect;

public class MobEffect {
}
