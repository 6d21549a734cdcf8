package com.sb.equalizer.presentation.component

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.essenty.instancekeeper.getOrCreate
import kotlin.reflect.typeOf

/**
 * ComponentContext is delegated, so instanceKeeper and the store's lifetime come from the given
 * context.
 */
class DefaultEqualizerComponent(
    componentContext: ComponentContext
) : EqualizerComponent, ComponentContext by componentContext {
    // The store is kept across configuration changes, keyed by its type
    override val equalizerStore: EqualizerStore =
        instanceKeeper.getOrCreate(key = typeOf<EqualizerStore>()) { EqualizerStore() }
}
