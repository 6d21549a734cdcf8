/*
 * Shows a modal dialog that asks for a name for a new profile and hands that name to the caller.
 * It checks the typed name against the names of the given profiles and blocks saving while they
 * match. The caller owns visibility through showDialog and learns the outcome through onSave and
 * onDismiss. The text field, the duplicate check and the Save action share two pieces of local
 * state: the typed name and an error flag.
 */
package com.sb.equalizer.presentation.ui.composable

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

import com.sb.core.R
import com.sb.core.composable.Preview
import com.sb.core.resources.AppRes
import com.sb.domain.entity.Profile

/**
 * Stateless toward the caller except for the typed name. profiles is read only to detect a name
 * clash, and nothing is saved here; onSave receives the raw text as typed.
 */
@Composable
fun SaveDialog(
    modifier: Modifier = Modifier,
    profiles: List<Profile>,
    showDialog: Boolean,
    onSave: (name: String) -> Unit,
    onDismiss: () -> Unit
) {
    // When showDialog is false nothing is composed, so the dialog closes only when the caller
    // flips the flag, typically from onDismiss.
    if (showDialog) {
        // Dialog calls onDismissRequest on a back press or an outside tap, so those routes reach
        // the same onDismiss as Cancel.
        Dialog(onDismissRequest = onDismiss) {
            // The caller's modifier applies to this rounded Surface, not to the inner Column.
            Surface(
                modifier = modifier,
                shape = RoundedCornerShape(12.dp),
                color = AppRes.colors.backgroundContrast
            ) {

                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(24.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = stringResource(R.string.save_new_profile),
                        color = AppRes.colors.primary,
                        fontSize = 16.sp,
                        style = AppRes.type.gilroySemibold,
                    )
                    Spacer(modifier = Modifier.height(16.dp))

                    // This state is remembered inside the showDialog branch, so it is dropped when
                    // the dialog leaves composition and every reopening starts from an empty name.
                    var profileName by remember { mutableStateOf("") }
                    var errorProfile by remember { mutableStateOf(false) }

                    // A name that is already taken by an existing profile is an error
                    LaunchedEffect(profileName) {
                        // The comparison is exact and case-sensitive, so "Rock" clashes with an
                        // existing "Rock" but not with "rock". The effect runs after each
                        // composition in which profileName changed, and setting the flag triggers
                        // a further recomposition that updates the border, the message and the
                        // Save guard.
                        errorProfile = profiles.any { it.name == profileName }
                    }


                    // The outer border is the only visible error cue. The decoration box below is
                    // told isError = false and has transparent indicators and containers, so it
                    // draws only the placeholder and the inner field.
                    BasicTextField(
                        value = profileName,
                        onValueChange = { profileName = it },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(32.dp)
                            .border(
                                width = 1.dp,
                                color = if (errorProfile) {
                                    // Red border while the typed name matches an existing profile.
                                    AppRes.colors.red
                                } else {
                                    AppRes.colors.primary
                                },
                                shape = RoundedCornerShape(8.dp)
                            )
                            .padding(horizontal = 8.dp),
                        textStyle = AppRes.type.gilroy.copy(color = AppRes.colors.primary),
                        singleLine = true,
                        cursorBrush = SolidColor(AppRes.colors.primary),
                        decorationBox = { innerTextField ->
                            TextFieldDefaults.DecorationBox(
                                value = profileName,
                                innerTextField = innerTextField,
                                enabled = true,
                                singleLine = true,
                                visualTransformation = VisualTransformation.None,
                                interactionSource = remember { MutableInteractionSource() },
                                isError = false,
                                label = null,
                                placeholder = `ComposableSingletons$SaveDialogKt`.namePlaceholder,
                                colors = TextFieldDefaults.colors().copy(
                                    focusedIndicatorColor = Color.Transparent,
                                    unfocusedIndicatorColor = Color.Transparent,
                                    disabledIndicatorColor = Color.Transparent,
                                    errorIndicatorColor = Color.Transparent,
                                    focusedContainerColor = Color.Transparent,
                                    unfocusedContainerColor = Color.Transparent,
                                    disabledContainerColor = Color.Transparent,
                                    errorContainerColor = Color.Transparent,
                                ),
                                contentPadding = PaddingValues(0.dp),
                            )
                        }
                    )

                    // The message and its 4dp gap appear only on a clash, which pushes the button
                    // row down by their height.
                    if (errorProfile) {
                        Spacer(modifier = Modifier.height(4.dp))
                        Text(
                            text = stringResource(R.string.profile_exists),
                            color = AppRes.colors.red,
                            fontSize = 10.sp,
                            style = AppRes.type.gilroy,
                        )
                    }

                    Spacer(modifier = Modifier.height(20.dp))

                    // align End places the button row at the right edge of the left-aligned
                    // Column.
                    Row(
                        modifier = Modifier
                            .align(Alignment.End),
                        horizontalArrangement = Arrangement.spacedBy(24.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Cancel only forwards to onDismiss and leaves the typed name in place
                        // until the dialog leaves composition.
                        Text(
                            text = stringResource(R.string.cancel),
                            modifier = Modifier.clickable(
                                indication = ripple(bounded = false, radius = 16.dp),
                                interactionSource = null,
                                onClick = { onDismiss() }
                            ),
                            color = AppRes.colors.primary.copy(alpha = 0.8f),
                            fontSize = 16.sp,
                            style = AppRes.type.gilroy,
                        )
                        // Save is the only path to onSave.
                        Text(
                            text = stringResource(R.string.save),
                            modifier = Modifier.clickable(
                                indication = ripple(bounded = false, radius = 16.dp),
                                interactionSource = null,
                                onClick = {
                                    if (!errorProfile) {
                                        // While errorProfile is true, a tap on Save does nothing,
                                        // with no extra feedback beyond the red border and
                                        // message. Otherwise onSave runs before onDismiss, so the
                                        // caller has the name before it hides the dialog.
                                        onSave(profileName)
                                        onDismiss()
                                    }
                                }
                            ),
                            color = AppRes.colors.primary,
                            fontSize = 18.sp,
                            style = AppRes.type.gilroyMedium,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Design-time preview only; it is private and not reachable from app code.
 */
@Composable
private fun SaveDialogPreview() {
    // Wraps the preview content in the shared Preview container with 320dp of padding around it.
    Preview(modifier = Modifier.padding(320.dp), content = `ComposableSingletons$SaveDialogKt`.preview)
}
