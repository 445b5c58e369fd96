/*
 * Stops left-click attacks on item frames that hold an item while click-through is on, so the item
 * is not knocked out. Sneaking or turning the feature off restores the normal attack.
 */
package com.ixteria.itemframemanagement.mixin.client

import com.ixteria.itemframemanagement.client.ItemframemanagementClient
import net.minecraft.client.Minecraft
import net.minecraft.world.entity.decoration.ItemFrame
import net.minecraft.world.phys.EntityHitResult
import net.minecraft.world.phys.HitResult
import org.spongepowered.asm.mixin.Mixin
import org.spongepowered.asm.mixin.Shadow
import org.spongepowered.asm.mixin.injection.At
import org.spongepowered.asm.mixin.injection.Inject
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable

@Mixin(Minecraft::class)
class ItemFrameAttackMixin {

    /**
     * The shadowed field is Minecraft's current crosshair target, read to tell what the attack
     * would hit.
     */
    @Shadow
    var hitResult: HitResult? = null

    @Inject(method = ["startAttack"], at = [At("HEAD")], cancellable = true)
    private fun onStartAttack(cir: CallbackInfoReturnable<Boolean>) {
        val mc = Minecraft.getInstance()
        val player = mc.player ?: return
        if (player.isShiftKeyDown) return
        if (!ItemframemanagementClient.clickThroughEnabled) return

        val hit = this.hitResult
        if (hit !is EntityHitResult) return

        val entity = hit.entity
        if (entity !is ItemFrame) return
        if (entity.item.isEmpty) return
        // Setting a return value on this cancellable callback skips the rest of startAttack and
        // reports false to its caller.
        cir.returnValue = false
    }
}
