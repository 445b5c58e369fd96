package com.ixteria.itemframemanagement

import net.fabricmc.api.ModInitializer

/**
 * Common entrypoint; it registers nothing, and all behaviour here runs client-side.
 */
class Itemframemanagement : ModInitializer {
	override fun onInitialize() {
		// Common initialization goes here.
	}
}
