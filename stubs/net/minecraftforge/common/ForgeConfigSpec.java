// Stand-in for Forge's ForgeConfigSpec (host: Forge): a config value held in memory.
package net.minecraftforge.common;

public final class ForgeConfigSpec {
    public static class ConfigValue<T> {
        private T value;

        public ConfigValue(T value) {
            this.value = value;
        }

        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
        }
    }
}
