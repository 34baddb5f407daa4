package com.mimerio.aristonnet

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import java.lang.reflect.Method
import java.nio.file.Files
import java.util.concurrent.ConcurrentHashMap

/**
 * Android creates the manifest's content providers before Application.onCreate; Robolectric does so when asked.
 * Each test is a fresh install with its own empty files folder: Realm on the JVM keeps its files in user.dir.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    private val userDir = System.getProperty("user.dir")
    private var watchdog: Thread? = null

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val testThread = Thread.currentThread()
        // A test that runs six minutes has hung: print where the app's threads wait, then end it so the run goes on.
        watchdog = Thread {
            try { Thread.sleep(360_000) } catch (_: InterruptedException) { return@Thread }
            System.err.println("${method.name} hung; the app's threads:")
            Thread.getAllStackTraces().filterValues { stack -> stack.any { it.className.startsWith("com.mimerio") } }
                .forEach { (thread, stack) -> System.err.println(thread.name + " " + thread.state + stack.take(30).joinToString("") { "\n\tat $it" }) }
            @Suppress("DEPRECATION") testThread.stop()
        }.apply { isDaemon = true; start() }
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType)
            .invoke(environment, true)
        System.setProperty("user.dir", Files.createTempDirectory("app-test").toString())
        // The app's Realm is opened once per sandbox and stays open from test to test: a fresh install finds it empty.
        val realmDb = sandbox.robolectricClassLoader.loadClass("com.mimerio.aristonnet.data.local.RealmDB")
        val realm = realmDb.getMethod("getRealm").invoke(realmDb.getField("INSTANCE").get(null)).also { openRealms.add(it) }
        realm.javaClass.getMethod("writeBlocking", Function1::class.java)
            .invoke(realm, { mutableRealm: Any -> mutableRealm.javaClass.getMethod("deleteAll").invoke(mutableRealm) })
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    override fun afterTest(method: FrameworkMethod, bootstrappedMethod: Method) {
        watchdog?.interrupt()
        super.afterTest(method, bootstrappedMethod)
        System.setProperty("user.dir", userDir)
    }

    companion object {
        /**
         * The sandboxes' Realms, closed when the JVM ends. Realm's listener thread calls into the JVM for each commit, and
         * Realm's teardown in exit() waits for that thread: a commit by the app's background work as the JVM exited hung
         * the fork forever. Once closed, no commit comes and the listener thread has no Realm to call back.
         */
        private val openRealms: MutableSet<Any> = ConcurrentHashMap.newKeySet<Any>().also { realms ->
            Runtime.getRuntime().addShutdownHook(Thread { realms.forEach { it.javaClass.getMethod("close").invoke(it) } })
        }
    }
}

/** Unpacks and loads Realm's native library once, before the test forks start (the build runs this in process-test-classes). */
fun main() = io.realm.kotlin.jvm.SoLoader().load()
