/*
 * Models the steps of a license check as states. Every state except Initial carries the value
 * produced at its step, and Failed holds the exception that stopped the check. Each overridden
 * toString prints the state's own fields.
 */
package app.license

import api.LicenseError
import model.License
import model.Status
import security.Integrity

// toString output uses lowercase state names.
sealed class State {
  /**
   * Holds no data and stands for the point before any step has run.
   */
  internal object Initial : State()

  internal data class Failed(
    val error: Exception
  ) : State() {

    override fun toString(): String {
      return "failed(error=$error)"
    }
  }

  internal data class RetrievedLicenseData(
    val data: ByteArray
  ) : State() {

    override fun toString(): String {
      // contentToString prints the bytes themselves, but the data class equals and hashCode still
      // compare the array by reference.
      return "retrievedLicenseData(data=${data.contentToString()})"
    }
  }

  internal data class CheckedLicenseStatus(
    val error: LicenseError.StatusCheck?
  ) : State() {

    override fun toString(): String {
      return "checkedLicenseStatus(error=$error)"
    }
  }

  internal data class RegisteredDevice(
    val statusData: ByteArray?
  ) : State() {

    override fun toString(): String {
      // statusData may be null, and a null array prints as null here.
      return "registeredDevice(statusData=${statusData.contentToString()})"
    }
  }

  internal data class RetrievedStatusData(
    val data: ByteArray
  ) : State() {

    override fun toString(): String {
      return "retrievedStatusData(data=${data.contentToString()})"
    }
  }

  internal data class ValidatedStatus(
    val status: Status
  ) : State() {

    override fun toString(): String {
      return "validatedStatus(status=$status)"
    }
  }

  internal data class ValidatedLicense(
    val license: License
  ) : State() {

    override fun toString(): String {
      return "validatedLicense(license=$license)"
    }
  }

  internal data class ValidatedIntegrity(
    val context: Integrity.Context
  ) : State() {

    override fun toString(): String {
      return "validatedIntegrity(context=$context)"
    }
  }

  internal data class RetrievedPassphrase(
    val passphrase: String
  ) : State() {

    override fun toString(): String {
      return "retrievedPassphrase(passphrase=$passphrase)"
    }
  }
}
