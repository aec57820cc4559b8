// Stand-in for NeoForge's menu screen registration event, posted on the mod bus.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public class RegisterMenuScreensEvent extends Event {
}
