// Stand-in for the game's client: a small fixed world, played by typed commands.
package net.minecraft.client

import com.google.gson.JsonParser
import com.mojang.blaze3d.platform.InputConstants.Type
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.minecraft.client.gui.screens.*
import net.minecraft.network.chat.Component
import net.minecraft.world.*
import net.minecraft.world.InteractionResult.*
import net.minecraft.world.entity.decoration.*
import net.minecraft.world.level.ClipContext
import net.minecraft.world.phys.*
import kotlin.math.floor

class Minecraft {
	var player: LocalPlayer? = LocalPlayer()
	var level: ClientLevel? = ClientLevel()
	val gameMode = MultiPlayerGameMode()
	@JvmField var hitResult: HitResult? = null
	@JvmField var screen: Screen? = null
	val gui = Gui()
	val gameRenderer = GameRenderer()
	val options = Options()
	val events = ArrayList<String>()

	init {
		instance = this
		tick()
	}

	fun setScreen(screen: Screen?) {
		this.screen = screen
	}

	fun tick() {
		hitResult = player?.run { level?.trace(eyePosition, eyePosition.add(lookAngle.scale(4.5)), true) }
		ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this)
	}

	private fun frame() = (hitResult as? EntityHitResult)?.entity as? ItemFrame

	fun startAttack(): Boolean {
		// Logs, then clears the frame's item or removes an empty frame on the spot; the game
		// passes an entity hit to gameMode.attack instead.
		events += "attacked ${hitResult?.type}"
		val frame = frame() ?: return false
		if (frame.item.isEmpty) level?.entities?.remove(frame) else frame.item = ItemStack.EMPTY
		return true
	}

	fun startUseItem() {
		val player = player ?: return
		for (hand in InteractionHand.entries) {
			val hit = hitResult
			val result = if (hit is EntityHitResult) gameMode.interact(player, hit.entity, hit, hand)
			else gameMode.useItemOn(player, hand, hit as? BlockHitResult ?: return)
			if (result is Success) return player.swing(hand)
		}
	}

	fun pickBlockOrEntity() {
		val frame = frame()?.takeUnless { it.item.isEmpty } ?: return
		player?.hands?.set(0, ItemStack(frame.item.item, 1))
	}

	companion object {
		private lateinit var instance: Minecraft
		fun getInstance() = instance

		fun log(event: String) {
			instance.events += event
		}

		@JvmStatic
		fun main(args: Array<String>) {
			val mc = Minecraft()
			for (key in mc.options.keyMappings) println("${Language.get(key.name)}: ${key.keyName()}")
			for (command in generateSequence(::readLine)) {
				val player = mc.player
				when (command) {
					"yes", "no" -> (mc.screen as? ConfirmScreen)?.callback?.accept(command == "yes")
					"attack" -> mc.startAttack()
					"use" -> mc.startUseItem()
					"pick" -> mc.pickBlockOrEntity()
					"sneak" -> player?.apply { isShiftKeyDown = !isShiftKeyDown }
					"wait" -> Thread.sleep(200)
					"leave" -> mc.apply { this.player = null; level = null }
					else -> mc.options.keyMappings.filter { it.keyName().lowercase() == command }.forEach { it.clickCount++ }
				}
				mc.tick()
				mc.events.onEach(::println).clear()
				println("[screen: ${mc.screen?.title?.string}, ${mc.level?.entities}, hands: ${player?.hands?.toList()}]")
			}
		}
	}
}

class Options {
	/**
	 * Holds the attack key alone, unlike the game's full list, which is why the test drops one
	 * entry before the mod's keys.
	 */
	@JvmField
	val keyMappings = arrayOf(KeyMapping("key.attack", Type.MOUSE, 0, KeyMapping.Category.GAMEPLAY))
}

class KeyMapping(val name: String, val type: Type, val key: Int, category: Category) {
	var clickCount = 0
	fun consumeClick() = (clickCount > 0).also { if (it) clickCount-- }
	fun keyName() = if (type == Type.MOUSE) "Button ${key + 1}" else Char(key).toString()
	enum class Category { GAMEPLAY, MISC }
}

object Language {
	/**
	 * Reads only the en_us file named by the key's second dot segment, so key.attack looks in
	 * assets/attack; the game merges all loaded language files.
	 */
	fun get(key: String): String = javaClass.getResourceAsStream("/assets/${key.split('.')[1]}/lang/en_us.json")
		?.reader()?.use { JsonParser().parse(it).asJsonObject[key]?.asString } ?: key
}

class LocalPlayer {
	var isShiftKeyDown = false
	var infiniteMaterials = false
	val eyePosition = Vec3(0.5, 1.62, 0.5)
	val lookAngle = Vec3(0.0, 0.0, 1.0)
	val hands = arrayOf(ItemStack.EMPTY, ItemStack.EMPTY)
	val connection = ClientPacketListener()
	fun getItemInHand(hand: InteractionHand) = hands[hand.ordinal]
	fun swing(hand: InteractionHand) = Minecraft.log("swung $hand")
	fun hasInfiniteMaterials() = infiniteMaterials
}

class ClientPacketListener { fun sendCommand(command: String) = Minecraft.log("command $command") }

class ClientLevel {
	val blocks = hashMapOf(listOf(0, 1, 2) to "chest")
	val entities = arrayListOf<Entity>(ItemFrame(listOf(0, 1, 1), ItemStack("diamond", 1)))
	/**
	 * Always empty here, so any stack given a feature counts as disabled; the game returns the
	 * level's enabled feature flags.
	 */
	fun enabledFeatures() = setOf<String>()
	fun clip(context: ClipContext) = trace(context.from, context.to, false) as BlockHitResult

	fun trace(from: Vec3, to: Vec3, withEntities: Boolean): HitResult {
		var front = listOf<Int>()
		for (step in 0..1000) {
			val at = from.add(to.add(from.scale(-1.0)).scale(step / 1000.0))
			val cell = listOf(at.x, at.y, at.z).map { floor(it).toInt() }
			if (withEntities) entities.firstOrNull { it.cell == cell }?.let { return EntityHitResult(it) }
			if (cell in blocks) return BlockHitResult(cell, front)
			front = cell
		}
		return BlockHitResult(front, front, miss = true)
	}
}

class MultiPlayerGameMode {
	fun useItemOn(player: LocalPlayer, hand: InteractionHand, hit: BlockHitResult): InteractionResult {
		val mc = Minecraft.getInstance()
		val stack = player.getItemInHand(hand)
		when {
			mc.level?.blocks?.get(hit.pos) == "chest" -> mc.setScreen(Screen(Component.literal("Chest")))
			!stack.block -> return Pass
			else -> {
				mc.level?.blocks?.set(hit.front, stack.item)
				if (!player.hasInfiniteMaterials()) stack.count--
			}
		}
		return Success(SwingSource.CLIENT)
	}

	fun interact(player: LocalPlayer, entity: Entity, hit: EntityHitResult, hand: InteractionHand): InteractionResult {
		if (entity !is ItemFrame || entity.item.isEmpty) return Pass
		entity.rotation = (entity.rotation + 1) % 8
		Minecraft.log("$entity")
		return Success(SwingSource.CLIENT)
	}
}

class Gui {
	fun setOverlayMessage(message: Component, animate: Boolean) = Minecraft.log("overlay ${message.string}")
}

class GameRenderer { val itemInHandRenderer = ItemInHandRenderer() }

class ItemInHandRenderer { fun itemUsed(hand: InteractionHand) = Minecraft.log("animation $hand") }
