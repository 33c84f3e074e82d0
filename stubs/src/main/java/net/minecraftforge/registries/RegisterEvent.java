// Stand-in for Forge 47 net.minecraftforge.registries.RegisterEvent (posted on the mod bus once per registry).
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class RegisterEvent extends Event implements IModBusEvent {
    private final IForgeRegistry<?> registry;

    public RegisterEvent(IForgeRegistry<?> registry) {
        this.registry = registry;
    }

    @SuppressWarnings("unchecked")
    public <T> IForgeRegistry<T> getForgeRegistry() {
        return (IForgeRegistry<T>) registry;
    }
}
