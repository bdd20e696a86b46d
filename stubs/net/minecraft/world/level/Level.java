// Stand-in for Minecraft's Level (host: Minecraft): only which side it is on.
package net.minecraft.world.level;

public class Level {
    private final boolean clientSide;

    public Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    /** isClientSide. */
    public boolean m_5776_() {
        return clientSide;
    }
}
