/*
 * Builds Home's component on a Decompose context. It fetches the single HomeStore held by the
 * context's instance keeper and forwards the two clicks to callbacks the parent supplies.
 */
package com.sb.home.presentation.component

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.essenty.instancekeeper.getOrCreate
import kotlin.reflect.typeOf

/** Keeps HomeStore in its instanceKeeper and hands both clicks to the root. */
class DefaultHomeComponent(
    componentContext: ComponentContext,
    private val onEqualizerClick: () -> Unit,
    private val onChangeThemeClick: () -> Unit,
) : HomeComponent, ComponentContext by componentContext {
    /**
     * The store is keyed by type, so the same store comes back after a configuration change and is
     * destroyed together with the component.
     */
    override val homeStore: HomeStore =
        instanceKeeper.getOrCreate(key = typeOf<HomeStore>()) { HomeStore() }

    override fun onEqualizerClick() = onEqualizerClick.invoke()

    override fun onChangeThemeClick() = onChangeThemeClick.invoke()
}
