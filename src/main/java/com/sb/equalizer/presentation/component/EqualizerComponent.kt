/*
 * Exposes the equalizer store that any component implementation must supply.
 */
package com.sb.equalizer.presentation.component

interface EqualizerComponent {
    val equalizerStore: EqualizerStore
}
