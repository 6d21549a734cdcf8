/*
 * Shows the selected profile's name in a read-only text field that anchors an exposed dropdown of
 * the other profiles. Tapping the field toggles a local expanded flag. Choosing a row closes the
 * menu and passes that profile to onSelect, while the row's delete icon passes it to onDelete. The
 * caller decides which profile is selected and which are others. This composable holds only
 * whether the menu is open.
 */
package com.sb.equalizer.presentation.ui.composable

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sb.core.composable.ClickableIcon
import com.sb.core.resources.AppRes
import com.sb.domain.entity.Profile

/** The selected profile's name under the "Profile" label, and a menu of the others, each deletable. */
@Composable
fun ProfilesDropDownMenu(
    modifier: Modifier = Modifier,
    selected: Profile,
    others: List<Profile>,
    onSelect: (Profile) -> Unit,
    onDelete: (Profile) -> Unit
) {
    // The open flag survives recomposition. It starts closed again whenever the composable
    // re-enters the composition.
    val expanded = remember { mutableStateOf(false) }
    // One shape is shared by the field and the menu, so their corners match.
    val shape = RoundedCornerShape(12.dp)
    ExposedDropdownMenuBox(
        expanded = expanded.value,
        onExpandedChange = { expanded.value = it },
        modifier = modifier
    ) {
        // readOnly together with an empty onValueChange keeps the name from being edited.
        // PrimaryNotEditable makes a tap on the field open the menu rather than start text input.
        TextField(
            value = selected.name,
            onValueChange = {},
            modifier = Modifier
                .fillMaxWidth()
                .menuAnchor(MenuAnchorType.PrimaryNotEditable),
            readOnly = true,
            singleLine = true,
            label = `ComposableSingletons$ProfilesDropDownMenuKt`.profileLabel,
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded.value) },
            textStyle = AppRes.type.gilroyMedium.copy(color = AppRes.colors.primary, fontSize = 16.sp),
            colors = ExposedDropdownMenuDefaults.textFieldColors().copy(
                focusedContainerColor = AppRes.colors.secondary.copy(alpha = 0.05f),
                unfocusedContainerColor = AppRes.colors.secondary.copy(alpha = 0.05f),
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
            ),
            shape = shape
        )
        // With no other profiles the menu is never built. Tapping the field can still set expanded
        // to true, but nothing appears.
        if (others.isNotEmpty()) {
            ExposedDropdownMenu(
                expanded = expanded.value,
                onDismissRequest = { expanded.value = false },
                shape = shape
            ) {
                // There is one row per profile, in the order the caller gives.
                for (profile in others) {
                    DropdownMenuItem(
                        text = {
                            Text(profile.name, fontSize = 14.sp, color = AppRes.colors.primary, style = AppRes.type.gilroyMedium)
                        },
                        onClick = {
                            expanded.value = false
                            onSelect(profile)
                        },
                        trailingIcon = {
                            ClickableIcon(Modifier.size(20.dp), Icons.Filled.Delete, AppRes.colors.red, 16.dp) {
                                // This callback leaves expanded as it is. The caller removes the
                                // profile from others, and the rows recompose from that list.
                                onDelete(profile)
                            }
                        }
                    )
                }
            }
        }
    }
}
