/*
 * Sneaking with pick-block on a rotated item frame resets its rotation instead of picking. The
 * frame has eight steps and each interaction turns it one step, so the code interacts 8 - rotation
 * times to wrap back to 0. An unrotated frame, or no sneak, leaves pick-block untouched.
 */
package com.ixteria.itemframemanagement.mixin.client

import net.minecraft.client.Minecraft
import net.minecraft.world.InteractionHand
import net.minecraft.world.entity.decoration.ItemFrame
import net.minecraft.world.phys.EntityHitResult
import org.spongepowered.asm.mixin.Mixin
import org.spongepowered.asm.mixin.injection.At
import org.spongepowered.asm.mixin.injection.Inject
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo

@Mixin(Minecraft::class)
class ItemFrameResetRotationMixin {

    @Inject(method = ["pickBlockOrEntity"], at = [At("HEAD")], cancellable = true)
    private fun onPickBlockOrEntity(ci: CallbackInfo) {
        val mc = Minecraft.getInstance()
        val player = mc.player ?: return

        if (!player.isShiftKeyDown) return

        val hit = mc.hitResult
        if (hit !is EntityHitResult) return

        val entity = hit.entity
        if (entity !is ItemFrame) return

        val currentRotation = entity.rotation
        if (currentRotation == 0) return

        // Cancel the default pick behavior
        ci.cancel()

        // Rotate to bring it back to 0 (full cycle is 8 steps)
        val clicksNeeded = 8 - currentRotation
        val gameMode = mc.gameMode ?: return

        repeat(clicksNeeded) {
            gameMode.interact(player, entity, hit, InteractionHand.MAIN_HAND)
        }
    }
}
