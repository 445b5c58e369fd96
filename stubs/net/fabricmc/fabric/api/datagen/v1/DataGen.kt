// Stand-in for Fabric API's data generator.
package net.fabricmc.fabric.api.datagen.v1

interface DataGeneratorEntrypoint {
	fun onInitializeDataGenerator(fabricDataGenerator: FabricDataGenerator)
}

class FabricDataGenerator {
	val packs = ArrayList<Pack>()
	fun createPack() = Pack().also { packs += it }
	override fun toString() = "packs: ${packs.size}, providers: ${packs.sumOf { it.providers.size }}"

	/**
	 * Unlike Fabric's Pack, this has no addProvider.
	 */
	class Pack {
		val providers = ArrayList<Any>()
	}
}
