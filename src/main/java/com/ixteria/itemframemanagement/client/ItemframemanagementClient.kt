package com.ixteria.itemframemanagement.client

import com.mojang.blaze3d.platform.InputConstants
import net.fabricmc.api.ClientModInitializer
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.minecraft.client.KeyMapping
import net.minecraft.client.gui.screens.ConfirmScreen
import net.minecraft.network.chat.Component
import org.lwjgl.glfw.GLFW

object ItemframemanagementClient : ClientModInitializer {
    /**
     * Starts true, so click-through is active from launch until the player confirms turning it
     * off.
     */
    var clickThroughEnabled = true

    val toggleKey = KeyMapping(
        "key.itemframemanagement.toggle", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_I, KeyMapping.Category.MISC
    )

    val invisKey = KeyMapping(
        "key.itemframemanagement.invis", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_J, KeyMapping.Category.MISC
    )

    override fun onInitializeClient() {
        ClientTickEvents.END_CLIENT_TICK.register { client ->
            while (toggleKey.consumeClick()) {
                if (clickThroughEnabled) {
                    // The callback runs for either button and clears the screen afterwards, so
                    // cancelling also returns straight to the game.
                    client.setScreen(ConfirmScreen({ confirmed ->
                        if (confirmed) {
                            clickThroughEnabled = false
                            client.gui.setOverlayMessage(
                                Component.literal("§cItem Frame Click-Through: OFF"), false
                            )
                        }
                        client.setScreen(null)
                    }, Component.literal("Turn Off Item Frame Management?"), Component.literal("Are you sure you want to toggle off Item Frame Management?")))
                } else {
                    clickThroughEnabled = true
                    client.gui.setOverlayMessage(
                        Component.literal("§aItem Frame Click-Through: ON"), false
                    )
                }
            }

            while (invisKey.consumeClick()) {
                client.player?.connection?.sendCommand("trigger if_invisible")
            }
        }
    }
}
