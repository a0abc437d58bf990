// Stand-in for NeoForge: marks events that only the mod bus takes.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
