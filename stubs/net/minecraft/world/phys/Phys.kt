// Stand-in for the game's vectors and hit results.
package net.minecraft.world.phys

import net.minecraft.world.entity.decoration.Entity

class Vec3(val x: Double, val y: Double, val z: Double) {
	fun add(other: Vec3) = Vec3(x + other.x, y + other.y, z + other.z)
	fun scale(factor: Double) = Vec3(x * factor, y * factor, z * factor)
}

abstract class HitResult(val type: Type) {
	enum class Type { MISS, BLOCK, ENTITY }
}

class EntityHitResult(val entity: Entity) : HitResult(Type.ENTITY)

/**
 * Holds the cell before the hit, where the game gives the hit face.
 */
class BlockHitResult(val pos: List<Int>, val front: List<Int>, miss: Boolean = false) : HitResult(if (miss) Type.MISS else Type.BLOCK)
