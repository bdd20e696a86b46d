// Stand-in for Forge's RegistryObject (host: Forge): the registered value.
package net.minecraftforge.registries;

public final class RegistryObject<T> {
    private final T value;

    public RegistryObject(T value) {
        this.value = value;
    }

    /**
     * Always gives the value; Forge's fails while the entry is not yet registered.
     */
    public T get() {
        return value;
    }
}
