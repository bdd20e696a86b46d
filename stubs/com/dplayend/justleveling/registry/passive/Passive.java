// Replacement for the leveling mod's Passive: identifies one passive.
package com.dplayend.justleveling.registry.passive;

public class Passive {
}
