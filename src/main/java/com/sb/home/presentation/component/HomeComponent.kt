/*
 * Home's contract: the store the UI reads, plus the two clicks it forwards to its parent.
 */
package com.sb.home.presentation.component

interface HomeComponent {
    val homeStore: HomeStore

    fun onEqualizerClick()

    fun onChangeThemeClick()
}
