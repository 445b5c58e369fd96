// Stand-in for Fabric Loader: weaves the mixins in with the real Mixin library and runs the entrypoints.
package net.fabricmc.loader

import com.google.gson.JsonParser
import org.objectweb.asm.ClassReader
import org.objectweb.asm.tree.ClassNode
import org.spongepowered.asm.launch.MixinBootstrap
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual
import org.spongepowered.asm.logging.LoggerAdapterConsole
import org.spongepowered.asm.mixin.*
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory
import org.spongepowered.asm.service.*

object Loader {
	private val parent = Loader::class.java.classLoader
	private val shared = listOf("java.", "kotlin.", "org.", "com.google.", "it.unimi.", "net.fabricmc.loader.")
	private val mod = JsonParser().parse(parent.getResourceAsStream("fabric.mod.json")!!.reader()).asJsonObject
	lateinit var classLoader: ClassLoader

	val launched by lazy {
		MixinBootstrap.init()
		mod["mixins"].asJsonArray.forEach { Mixins.addConfiguration(it.asString) }
		MixinEnvironment.getDefaultEnvironment().side = MixinEnvironment.Side.CLIENT
		MixinEnvironment::class.java.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase::class.java)
			.apply { isAccessible = true }.invoke(null, MixinEnvironment.Phase.DEFAULT)
		val transformer = (MixinService.getService() as Service).transformer()
		classLoader = object : ClassLoader(parent) {
			override fun loadClass(name: String, resolve: Boolean): Class<*> = synchronized(getClassLoadingLock(name)) {
				findLoadedClass(name) ?: if (shared.any(name::startsWith)) super.loadClass(name, resolve) else {
					val bytes = transformer.transformClassBytes(name, name, bytes(name))
					defineClass(name, bytes, 0, bytes.size)
				}
			}
		}
		entrypoints("main", "onInitialize")
		entrypoints("client", "onInitializeClient")
		classLoader
	}

	fun bytes(name: String) = parent.getResourceAsStream(name.replace('.', '/') + ".class")?.readBytes() ?: throw ClassNotFoundException(name)

	// Object-form entries are always read as a Kotlin object's INSTANCE, and the method is found
	// by name alone; Fabric Loader chooses by the entry's adapter and also accepts Class::member
	// values.
	private fun entrypoints(key: String, method: String, vararg args: Any) = mod["entrypoints"].asJsonObject[key]?.asJsonArray?.forEach {
		val type = classLoader.loadClass(if (it.isJsonObject) it.asJsonObject["value"].asString else it.asString)
		val instance = if (it.isJsonObject) type.getField("INSTANCE").get(null) else type.getConstructor().newInstance()
		type.methods.first { it.name == method }.invoke(instance, *args)
	}

	fun datagen(): Any = launched.loadClass("net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator").getConstructor().newInstance()
		.also { entrypoints("fabric-datagen", "onInitializeDataGenerator", it) }

	@JvmStatic
	fun main(args: Array<String>) {
		// Prints the generator summary and returns, where Fabric API's datagen run writes the
		// packs' output.
		if (System.getProperty("fabric-api.datagen") != null) return println(datagen())
		launched.loadClass("net.minecraft.client.Minecraft").getMethod("main", args.javaClass).invoke(null, args)
	}
}

class Service : MixinServiceAbstract(), IClassProvider, IClassBytecodeProvider, IGlobalPropertyService {
	override fun getName() = "Stand-in loader"
	override fun isValid() = true
	override fun getClassProvider() = this
	override fun getBytecodeProvider() = this
	override fun getTransformerProvider() = null
	override fun getClassTracker() = null
	override fun getAuditTrail() = null
	override fun getPlatformAgents() = listOf<String>()
	override fun getPrimaryContainer() = ContainerHandleVirtual(name)
	override fun getResourceAsStream(name: String) = javaClass.classLoader.getResourceAsStream(name)
	override fun createLogger(name: String) = LoggerAdapterConsole(name)
	override fun getClassPath() = arrayOf<java.net.URL>()
	override fun findClass(name: String) = findClass(name, true)
	override fun findClass(name: String, initialize: Boolean): Class<*> = Class.forName(name, initialize, Loader.classLoader)
	override fun findAgentClass(name: String, initialize: Boolean) = findClass(name, initialize)
	override fun getClassNode(name: String) = getClassNode(name, true, 0)
	override fun getClassNode(name: String, runTransformers: Boolean) = getClassNode(name, runTransformers, 0)
	override fun getClassNode(name: String, runTransformers: Boolean, readerFlags: Int) =
		ClassNode().also { ClassReader(Loader.bytes(name)).accept(it, readerFlags) }

	fun transformer() = getInternal(IMixinTransformerFactory::class.java).createTransformer()
	private data class Key(val name: String) : IPropertyKey
	private val values = HashMap<IPropertyKey, Any?>()
	override fun resolveKey(name: String): IPropertyKey = Key(name)
	override fun <T> getProperty(key: IPropertyKey) = values[key] as T
	override fun setProperty(key: IPropertyKey, value: Any?) = values.set(key, value)
	override fun <T> getProperty(key: IPropertyKey, defaultValue: T) = (values[key] ?: defaultValue) as T
	override fun getPropertyString(key: IPropertyKey, defaultValue: String) = values[key]?.toString() ?: defaultValue
}

