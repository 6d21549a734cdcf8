package com.sb.recordequalizer.android

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.remember
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.arkivanov.decompose.defaultComponentContext
import com.sb.recordequalizer.root.RootContent
import com.sb.recordequalizer.root.component.DefaultRootComponent

class MainActivity : ComponentActivity() {

    /**
     * Lazy, so the component context is only created once the activity exists and is first
     * accessed during onCreate.
     */
    private val rootComponent: DefaultRootComponent by lazy { DefaultRootComponent(defaultComponentContext()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen is installed before super.onCreate, so the post-splash theme applies
        // in time, and it holds the first frame until RootContent releases it.
        val splash = installSplashScreen()
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        setContent {
            // remember(splash) keeps one callback across recompositions. Each call replaces the
            // keep-on-screen condition with the latest value.
            RootContent(
                component = rootComponent,
                onProgressChange = remember(splash) { { inProgress: Boolean -> splash.setKeepOnScreenCondition { inProgress } } },
            )
        }
    }
}
