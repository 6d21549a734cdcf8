/*
 * The root's contract: its store, plus a stack of children. Each Child wraps one screen's
 * component, so the UI can choose a screen by the child's type.
 */
package com.sb.recordequalizer.root.component

import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.value.Value
import com.sb.equalizer.presentation.component.EqualizerComponent
import com.sb.home.presentation.component.HomeComponent

interface RootComponent {
    val rootStore: RootStore
    val stack: Value<ChildStack<*, Child>>

    sealed class Child {
        class Home(val component: HomeComponent) : Child()
        class Equalizer(val component: EqualizerComponent) : Child()
    }
}
