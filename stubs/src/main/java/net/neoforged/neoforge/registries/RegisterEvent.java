// Stand-in for NeoForge.
package net.neoforged.neoforge.registries;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/**
 * No registry methods, unlike NeoForge.
 */
public class RegisterEvent extends Event implements IModBusEvent {
}
