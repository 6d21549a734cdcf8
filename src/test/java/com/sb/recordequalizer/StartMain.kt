/*
 * Runs the app once to look at it, not to check it: with permissions granted and four audio
 * devices added, it launches Home, prints the semantics tree and saves a PNG. Apart from
 * launchHome's wait, it asserts nothing.
 */
package com.sb.recordequalizer

import android.graphics.Bitmap
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import java.io.File
import org.junit.Test

/**
 * Not a test: the start. Surefire's default includes skip it; run it with
 *   mvn -q test -Dtest=StartMain
 * It grants the permissions, gives the stand-in AudioManager two input and two output devices,
 * starts MainActivity, prints the screen's semantics tree and saves target/screenshots/start.png.
 */
class StartMain : AppHarness() {
    @Test
    fun start() {
        grantPermissions()
        addDevices()
        val scenario = launchHome()
        println(compose.onRoot().printToString())
        // The directory is created first, so opening the stream cannot fail on a missing path.
        val file = File("target/screenshots/start.png").apply { parentFile!!.mkdirs() }
        file.outputStream().use { screenshot(scenario).compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }
}
