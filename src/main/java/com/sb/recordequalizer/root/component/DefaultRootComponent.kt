/*
 * Root of the Decompose tree. It keeps the RootStore in the instance keeper and drives a child
 * stack from a StackNavigation over two configurations. Home's equalizer click pushes Equalizer,
 * and its theme click reaches RootStore as ChangeTheme.
 */
package com.sb.recordequalizer.root.component

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.pushNew
import com.arkivanov.decompose.value.Value
import com.arkivanov.essenty.instancekeeper.getOrCreate
import com.sb.equalizer.presentation.component.DefaultEqualizerComponent
import com.sb.home.presentation.component.DefaultHomeComponent
import kotlin.reflect.typeOf

/** Home first; the sliders icon pushes Equalizer and the system back button pops it. */
class DefaultRootComponent(
    componentContext: ComponentContext
) : RootComponent, ComponentContext by componentContext {

    override val rootStore: RootStore = instanceKeeper.getOrCreate(key = typeOf<RootStore>()) { RootStore() }

    private val navigation = StackNavigation<Config>()

    /**
     * With serializer set to null the stack is not saved, so a recreated process starts again at
     * Home alone.
     */
    override val stack: Value<ChildStack<*, RootComponent.Child>> = childStack(
        source = navigation,
        serializer = null,
        initialConfiguration = Config.Home,
        handleBackButton = true,
    ) { config, context ->
        when (config) {
            // pushNew adds Equalizer only when it is not already on top, so a double tap does not
            // stack two copies.
            Config.Home -> RootComponent.Child.Home(
                DefaultHomeComponent(
                    context,
                    onEqualizerClick = { navigation.pushNew(Config.Equalizer) },
                    onChangeThemeClick = { rootStore.dispatchIntent(RootStore.Intent.ChangeTheme) },
                )
            )
            Config.Equalizer -> RootComponent.Child.Equalizer(DefaultEqualizerComponent(context))
        }
    }

    private enum class Config { Home, Equalizer }
}
