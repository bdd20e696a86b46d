// Stand-in for Minecraft's Items (host: Minecraft): the one item the mod looks up.
package net.minecraft.world.item;

public final class Items {
    public static final Item SHIELD = new ShieldItem();
}
