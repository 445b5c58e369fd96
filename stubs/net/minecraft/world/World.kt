// Stand-in for the game's hands, interaction results and item stacks.
package net.minecraft.world

enum class InteractionHand { MAIN_HAND, OFF_HAND }

sealed interface InteractionResult {
	class Success(private val source: SwingSource) : InteractionResult {
		fun swingSource() = source
	}

	object Pass : InteractionResult
	enum class SwingSource { NONE, CLIENT, SERVER }
}

class ItemStack(val item: String, var count: Int, val block: Boolean = false, val feature: String? = null) {
	val isEmpty get() = count <= 0
	fun isItemEnabled(features: Set<String>) = feature == null || feature in features
	override fun toString() = "$count $item"

	companion object {
		/**
		 * Builds a new stack on each read, unlike the game's one shared EMPTY.
		 */
		val EMPTY get() = ItemStack("air", 0)
	}
}
