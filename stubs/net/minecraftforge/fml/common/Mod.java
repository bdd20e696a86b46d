// Stand-in for Forge's @Mod (host: Forge loads the class whose value is a modId of mods.toml).
package net.minecraftforge.fml.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Mod {
    String value();

    /** Forge registers the class's static @SubscribeEvent methods on its event bus. */
    @Retention(RetentionPolicy.RUNTIME)
    @interface EventBusSubscriber {
        String modid();
    }
}
