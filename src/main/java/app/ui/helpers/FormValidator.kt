/*
 * Checks the text of TextInputLayout fields for a form. Each method trims the input, applies its
 * rules in a fixed order, and sets the first failing rule's message from StringResources as the
 * field error, or clears the error. It returns whether the field passed.
 */
package app.ui.helpers

import android.content.Context

import android.util.Patterns

import com.google.android.material.textfield.TextInputLayout

import app.resources.StringResources

import app.ui2.TextHelpers

class FormValidator(private val context: Context) {

    fun validateName(etName: TextInputLayout): Boolean {
        // The layout must hold an EditText, or the assertion throws.
        val nameInput = etName.editText!!.text.toString().trim()
        if (nameInput.isEmpty()) {
            etName.error = context.getString(StringResources.errorRequired)
            // Whitespace-only input such as "   " trims to empty, and the field is then cleared.
            etName.editText!!.setText(null)
            return false
        } else {
            etName.error = null
        }
        // Length is counted after trimming, so "Ann " has 3 characters and is too short.
        if (nameInput.length < 4) {
            etName.error = context.getString(StringResources.errorNameTooShort)
            return false
        } else {
            etName.error = null
            return true
        }
    }

    fun validatePassword(textInput: TextInputLayout): Boolean {
        val etPassword = textInput.editText!!.text.toString().trim()
        if (etPassword.isEmpty()) {
            textInput.error = context.getString(StringResources.errorRequired)
            return false
        } else if (TextHelpers.isCommonPassword(etPassword)) {
            textInput.error = null
            textInput.error = context.getString(StringResources.errorPasswordRejected)
            return false
        } else if (etPassword.length < 6) {
            textInput.error = null
            textInput.error = context.getString(StringResources.errorPasswordTooShort)
            return false
        } else {
            textInput.error = null
            return true
        }
    }

    fun validateEmail(etEmail: TextInputLayout): Boolean {
        val emailInput = etEmail.editText!!.text.toString().trim()
        if (emailInput.isEmpty()) {
            etEmail.error = context.getString(StringResources.errorRequired)
        } else if (!Patterns.EMAIL_ADDRESS.matcher(emailInput).matches()) {
            etEmail.error = context.getString(StringResources.errorInvalidEmail)
        } else {
            etEmail.error = null
            return true
        }
        return false
    }
}
