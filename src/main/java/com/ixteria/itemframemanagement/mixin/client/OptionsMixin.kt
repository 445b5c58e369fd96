/*
 * Appends the mod's two key mappings to the Options key list once Options finishes constructing,
 * so the game treats them like its own bindings.
 */
package com.ixteria.itemframemanagement.mixin.client

import com.ixteria.itemframemanagement.client.ItemframemanagementClient
import net.minecraft.client.KeyMapping
import net.minecraft.client.Options
import org.spongepowered.asm.mixin.Mixin
import org.spongepowered.asm.mixin.Mutable
import org.spongepowered.asm.mixin.Shadow
import org.spongepowered.asm.mixin.injection.At
import org.spongepowered.asm.mixin.injection.Inject
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo

@Mixin(Options::class)
class OptionsMixin {
    @Shadow
    @Mutable
    lateinit var keyMappings: Array<KeyMapping>

    @Inject(method = ["<init>"], at = [At("TAIL")])
    private fun onInit(ci: CallbackInfo) {
        // @Mutable lets the final array field be replaced with a new, longer copy.
        keyMappings = keyMappings + ItemframemanagementClient.toggleKey + ItemframemanagementClient.invisKey
    }
}
