/*
 * Names the two color schemes, dark and light, a UI can select.
 */
package com.sb.core.resources.theme

enum class ColorUiType {
    DARK,
    LIGHT
}
