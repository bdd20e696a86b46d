// Stand-in for Minecraft's ShieldItem (host: Minecraft).
package net.minecraft.world.item;

public class ShieldItem extends Item {
}
