// Stand-in for Fabric API's end-of-client-tick event.
package net.fabricmc.fabric.api.client.event.lifecycle.v1

import net.minecraft.client.Minecraft

object ClientTickEvents {
	val END_CLIENT_TICK = Event()

	fun interface EndTick {
		fun onEndTick(client: Minecraft)
	}

	/**
	 * No phase support here, unlike Fabric's Event.
	 */
	class Event : ArrayList<EndTick>() {
		fun register(listener: EndTick) = add(listener)
		fun invoker() = EndTick { client -> forEach { it.onEndTick(client) } }
	}
}
