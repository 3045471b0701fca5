/*
 * Compose screen with three masked fields, an error line and a confirm button. The field texts
 * live in rememberSaveable state, so they survive recreation of the activity, while error and
 * isInProgress use remember and start over. The confirm handler checks the repeat locally and then
 * calls repository.changePassword. It maps the result either to a toast and back navigation or to
 * an error message. PasswordField is the masked text field used for all three inputs.
 */
package com.jalberix.wialon.presentation.settings.passwordchange

import android.app.Activity
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.jalberix.wialon.R
import com.jalberix.wialon.data.repository.WialonRepository

/**
 * Changes the user's password on the server: the current one, the new one and its repeat. On
 * success it says so and goes back; with nothing to go back to in navController, the host closes.
 */
@Composable
fun PasswordChangeScreen(navController: NavController) {
    val context = LocalContext.current
    // Created once and kept across recompositions of this screen.
    val repository = remember { WialonRepository(context) }
    var oldPassword by rememberSaveable { mutableStateOf("") }
    var newPassword by rememberSaveable { mutableStateOf("") }
    var repeatPassword by rememberSaveable { mutableStateOf("") }
    // Holds a string resource id, or null when no error line is shown.
    var error by remember { mutableStateOf<Int?>(null) }
    var isInProgress by remember { mutableStateOf(false) }

    Column(
        Modifier.fillMaxSize().background(Color.White).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(stringResource(R.string.change_password), style = MaterialTheme.typography.titleLarge)
        PasswordField(oldPassword, R.string.current_password) { oldPassword = it }
        PasswordField(newPassword, R.string.new_password) { newPassword = it }
        PasswordField(repeatPassword, R.string.repeat_password) { repeatPassword = it }
        error?.let { Text(stringResource(it), color = MaterialTheme.colorScheme.error) }
        Button(
            onClick = {
                if (newPassword != repeatPassword) {
                    error = R.string.passwords_differ
                    return@Button
                }
                error = null
                isInProgress = true
                repository.changePassword(oldPassword, newPassword) { result ->
                    isInProgress = false
                    result.onSuccess {
                        Toast.makeText(context, R.string.password_changed, Toast.LENGTH_SHORT).show()
                        // popBackStack returns false when navController has nothing to pop, and
                        // then the activity handles back instead.
                        if (!navController.popBackStack()) (context as? Activity)?.onBackPressed()
                    }.onFailure {
                        // Only a ServerException whose code equals WRONG_PASSWORD shows
                        // wrong_password. Every other failure, including exceptions of other
                        // types, shows server_unreachable.
                        error = if ((it as? WialonRepository.ServerException)?.code == WRONG_PASSWORD) {
                            R.string.wrong_password
                        } else {
                            R.string.server_unreachable
                        }
                    }
                }
            },
            enabled = !isInProgress && oldPassword.isNotEmpty() && newPassword.isNotEmpty() &&
                repeatPassword.isNotEmpty(),
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(stringResource(R.string.confirm))
        }
    }
}

private const val WRONG_PASSWORD = 7

@Composable
private fun PasswordField(value: String, label: Int, onValueChange: (String) -> Unit) {
    // label is a string resource id. The text is masked and entered with a password keyboard on a
    // single line.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(stringResource(label)) },
        singleLine = true,
        visualTransformation = PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
        modifier = Modifier.fillMaxWidth(),
    )
}
