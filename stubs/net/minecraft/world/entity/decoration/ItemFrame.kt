// Stand-in for the game's entities and item frame.
package net.minecraft.world.entity.decoration

import net.minecraft.world.ItemStack

open class Entity(val cell: List<Int>)

class ItemFrame(cell: List<Int>, var item: ItemStack, var rotation: Int = 0) : Entity(cell) {
	override fun toString() = "frame $item, rotation $rotation"
}
