// Stand-in for the game's ray-clip request.
package net.minecraft.world.level

import net.minecraft.world.phys.Vec3

class ClipContext(val from: Vec3, val to: Vec3, block: Block, fluid: Fluid, entity: Any?) {
	enum class Block { OUTLINE }
	enum class Fluid { NONE }
}
