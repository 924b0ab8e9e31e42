/*
 * Exposes licensing to callers. It holds the current session, returns that session's license, and
 * decrypts data with the session's integrity context on a separate coroutine context. Sessions
 * published by the source replace the held session. create builds two state flows before the
 * client exists, and close cancels the scope they run in.
 */
package app.license

import Zb.b0_2
import api.LicenseError
import api.Licensing
import common.Outcome
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.withContext
import model.License
import security.Integrity
import security.IntegrityChecker
import security.LicenseRepository
import security.Validator

class LicenseClient private constructor(
  private val scope: CoroutineScope,
  private var state: Session,
  private val device: SessionSource,
  private val license: LicenseRepository,
  private val integrity: IntegrityChecker,
  private val validator: Validator,
  private val ioContext: StateFlow<*>,
  private val ioContext2: StateFlow<*>
) : Licensing {

  /**
   * Reads the session stored most recently, so the result can change after the source publishes a
   * new session.
   */
  override fun getLicense(): License {
    return state.license
  }

  override suspend fun decrypt(input: ByteArray): Any {
    return withContext(b0_2.a()) {
      try {
        // Empty input returns an empty array without reading the session context.
        if (input.isEmpty()) {
          Outcome.success(ByteArray(0))
        } else {
          val context = state.context
          Outcome.success(Integrity.decrypt(context, input))
        }
      } catch (e: Exception) {
        // Any exception, including one raised while reading the context, becomes a failed outcome
        // instead of propagating.
        Outcome.failure(LicenseError.from(e))
      }
    }
  }

  override fun close() {
    // Cancelling the scope also stops the state flows that create started in it.
    scope.cancel()
  }

  private val primaryFlow = ioContext

  init {
    // Keep the latest session published by the source.
    SessionSource.observe(device) { session, _ ->
      if (session != null) {
        state = session
      }
    }
  }

  companion object {
    suspend fun create(rights: Session, device: SessionSource, license: LicenseRepository, integrity: IntegrityChecker, validator: Validator): LicenseClient {
      val scope = MainScope()
      // The suspending stateIn waits for the first value, so create returns only after each
      // repository flow has emitted once.
      val ioContext = license.changes(rights.license.id).stateIn(scope)
      val ioContext2 = license.updates(rights.license.id).stateIn(scope)

      return LicenseClient(
        scope,
        rights,
        device,
        license,
        integrity,
        validator,
        ioContext,
        ioContext2
      )
    }
  }
}
