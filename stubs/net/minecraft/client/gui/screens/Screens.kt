// Stand-in for the game's screens.
package net.minecraft.client.gui.screens

import it.unimi.dsi.fastutil.booleans.BooleanConsumer
import net.minecraft.network.chat.Component

open class Screen(val title: Component)

/**
 * callback is public here; the game's ConfirmScreen keeps it protected.
 */
class ConfirmScreen(val callback: BooleanConsumer, title: Component, message: Component) : Screen(title)
