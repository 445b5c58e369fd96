// Stand-in for the game's input constants.
package com.mojang.blaze3d.platform

class InputConstants {
	enum class Type { KEYSYM, MOUSE }
}
