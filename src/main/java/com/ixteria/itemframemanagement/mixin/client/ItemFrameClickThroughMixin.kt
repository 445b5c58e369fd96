/*
 * Redirects right-clicks on a filled item frame to the block behind it while click-through is on
 * and the player is not sneaking. The vanilla use is cancelled, then a fresh ray from the eyes
 * that ignores entities finds the block. Each hand is tried on that block in turn, copying the
 * client's swing and hand animation on success. A per-instance timestamp limits this to one block
 * use per 200 ms.
 */
package com.ixteria.itemframemanagement.mixin.client

import com.ixteria.itemframemanagement.client.ItemframemanagementClient
import net.minecraft.client.Minecraft
import net.minecraft.world.InteractionHand
import net.minecraft.world.InteractionResult
import net.minecraft.world.entity.decoration.ItemFrame
import net.minecraft.world.level.ClipContext
import net.minecraft.world.phys.EntityHitResult
import net.minecraft.world.phys.HitResult
import net.minecraft.world.phys.Vec3
import org.spongepowered.asm.mixin.Mixin
import org.spongepowered.asm.mixin.Shadow
import org.spongepowered.asm.mixin.injection.At
import org.spongepowered.asm.mixin.injection.Inject
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo

@Mixin(Minecraft::class)
class ItemFrameClickThroughMixin {

    @Shadow
    var hitResult: HitResult? = null

    private var lastTriggerTime: Long = 0
    private val cooldownMs = 200L

    @Inject(method = ["startUseItem"], at = [At("HEAD")], cancellable = true)
    private fun onStartUseItem(ci: CallbackInfo) {
        val mc = Minecraft.getInstance()
        val player = mc.player ?: return
        val level = mc.level ?: return
        val gameMode = mc.gameMode ?: return

        // Allow sneaking normally
        if (player.isShiftKeyDown) return

        if (!ItemframemanagementClient.clickThroughEnabled) return

        val hit = this.hitResult
        if (hit !is EntityHitResult) return

        val entity = hit.entity
        if (entity !is ItemFrame) return
        if (entity.item.isEmpty) return

        // Cancel default right-click behavior
        ci.cancel()

        // Cooldown between triggers
        val now = System.currentTimeMillis()
        // The cancel has already happened, so a right-click inside the cooldown does nothing at
        // all. For example, clicks at 1000 and 1150 ms give one block use, and a click at 1200 ms
        // gives another.
        if (now - lastTriggerTime < cooldownMs) return
        lastTriggerTime = now

        // Re-raycast from actual view direction to hit whatever is behind the frame
        val eyePos: Vec3 = player.eyePosition
        val reach = 6.0
        val lookEnd = eyePos.add(player.lookAngle.scale(reach))
        // A block-only clip sees past the frame entity. OUTLINE uses block outline shapes, and
        // fluids are ignored.
        val blockHit = level.clip(
            ClipContext(eyePos, lookEnd, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player)
        )

        if (blockHit.type != HitResult.Type.BLOCK) return

        // Use each hand on the block behind the frame until one is not passed
        for (hand in InteractionHand.entries) {
            val heldItem = player.getItemInHand(hand)
            val heldCount = heldItem.count
            // A disabled item in either hand ends the whole attempt instead of moving on to the
            // next hand.
            if (!heldItem.isItemEnabled(level.enabledFeatures())) return

            when (val result = gameMode.useItemOn(player, hand, blockHit)) {
                is InteractionResult.Success -> {
                    if (result.swingSource() == InteractionResult.SwingSource.CLIENT) {
                        player.swing(hand)
                        val newItem = player.getItemInHand(hand)
                        // The hand animation plays only if the stack changed size, or always when
                        // the player has infinite materials.
                        if (!newItem.isEmpty && (newItem.count != heldCount || player.hasInfiniteMaterials())) {
                            mc.gameRenderer.itemInHandRenderer.itemUsed(hand)
                        }
                    }
                    break
                }
                is InteractionResult.Pass -> {
                    // Try next hand
                    continue
                }
                else -> break
            }
        }
    }
}
