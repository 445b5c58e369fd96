package com.ixteria.itemframemanagement

import com.ixteria.itemframemanagement.client.ItemframemanagementClient as Mod
import net.fabricmc.loader.Loader
import net.minecraft.client.*
import net.minecraft.client.gui.screens.ConfirmScreen
import net.minecraft.world.ItemStack
import net.minecraft.world.entity.decoration.ItemFrame
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.platform.launcher.LauncherSession
import org.junit.platform.launcher.LauncherSessionListener

class InLoader : LauncherSessionListener {
	override fun launcherSessionOpened(session: LauncherSession) {
		Thread.currentThread().contextClassLoader = Loader.launched
	}
}

class ItemFrameManagementTest {
	private lateinit var mc: Minecraft
	private val hands get() = mc.player!!.hands
	/**
	 * Reads through mc, so guardOff setups act on the world play has just built.
	 */
	private val frame get() = mc.level!!.entities[0] as ItemFrame
	private val diamond get() = ItemStack("diamond", 1)
	private val cobblestone get() = ItemStack("cobblestone", 2, block = true)
	private val none = listOf<String>()
	private val guardOff = listOf<Minecraft.() -> Unit>({ player!!.isShiftKeyDown = true }, { Mod.clickThroughEnabled = false }, { frame.item = ItemStack.EMPTY })

	/**
	 * Resets the shared static toggle, since tests can leave it off.
	 */
	private fun play(action: Minecraft.() -> Unit): List<String> {
		Mod.clickThroughEnabled = true
		mc = Minecraft()
		mc.action()
		return mc.events
	}

	private fun Minecraft.press(key: KeyMapping) {
		key.clickCount++
		tick()
	}

	@Test
	fun `datagen makes one empty pack, Controls end with the mod's keys`() {
		assertEquals("packs: 1, providers: 0", "${Loader.datagen()}")
		assertEquals(listOf("Toggle Item Frame Click-Through: I", "Trigger Item Frame Invisibility: J"),
			Minecraft().options.keyMappings.drop(1).map { "${Language.get(it.name)}: ${it.keyName()}" })
	}

	@Test
	fun `key I asks before turning off, J sends the trigger`() {
		val events = play {
			// First pass declines the prompt and click-through stays on; second accepts, turning
			// it off.
			for (yes in listOf(false, true)) {
				press(Mod.toggleKey)
				(screen as ConfirmScreen).callback.accept(yes)
				assertEquals(!yes, Mod.clickThroughEnabled)
				assertNull(screen)
			}
			press(Mod.toggleKey)
			assertTrue(Mod.clickThroughEnabled && screen == null)
			press(Mod.invisKey)
			// With no player no command is logged, yet the count check below shows the click was
			// still taken.
			player = null
			press(Mod.invisKey)
		}
		assertEquals(listOf("overlay §cItem Frame Click-Through: OFF", "overlay §aItem Frame Click-Through: ON", "command trigger if_invisible"), events)
		assertEquals(0, Mod.invisKey.clickCount)
	}

	@Test
	fun `left-click keeps a filled frame's item`() {
		// An unguarded attack on the filled frame logs nothing; each guardOff setup lets it
		// through.
		assertEquals(none, play { startAttack() })
		for (setup in guardOff) assertEquals(listOf("attacked ENTITY"), play { setup(); startAttack() })
	}

	@Test
	fun `right-click uses the block behind a filled frame`() {
		// Three uses give two swings, with a pause only before the third; the diamond is no block,
		// so each swing comes from opening the chest behind the frame.
		assertEquals(listOf("swung MAIN_HAND", "swung MAIN_HAND"), play { hands[0] = diamond; repeat(2) { startUseItem() }; Thread.sleep(200); startUseItem() })
		assertEquals("animation OFF_HAND", play { stone(); hands[0] = diamond; hands[1] = cobblestone; startUseItem() }.last())
		assertEquals("animation MAIN_HAND", play { stone(); player!!.infiniteMaterials = true; hands[0] = cobblestone; startUseItem() }.last())
		// enabledFeatures is empty here, so the map's feature is off.
		assertEquals(none, play { hands[0] = ItemStack("map", 1, feature = "maps"); startUseItem() })
		assertEquals(none, play { level!!.blocks.clear(); hands[0] = cobblestone; startUseItem() })
		for (setup in guardOff.take(2)) assertEquals("frame 1 diamond, rotation 1", play { setup(); startUseItem() }[0])
		assertEquals(none, play { frame.item = ItemStack.EMPTY; startUseItem() })
	}

	@Test
	fun `shift and pick-block resets a rotated frame`() {
		// Sneaking plus a rotated frame resets the rotation and picks nothing; either alone picks
		// the diamond.
		play { player!!.isShiftKeyDown = true; frame.rotation = 3; pickBlockOrEntity() }
		assertEquals(listOf(0, 0), listOf(frame.rotation, hands[0].count))
		for (setup in listOf<Minecraft.() -> Unit>({ frame.rotation = 3 }, { player!!.isShiftKeyDown = true })) {
			play { setup(); pickBlockOrEntity() }
			assertEquals(1, hands[0].count)
		}
	}

	private fun Minecraft.stone() = level!!.blocks.replaceAll { _, _ -> "stone" }
}
