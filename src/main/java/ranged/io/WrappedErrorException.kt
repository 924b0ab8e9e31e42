/*
 * Carries an ErrorCause as an IOException, keeping it as the cause.
 */
package ranged.io

import result.ResultExceptionWrapper
import java.io.IOException

class WrappedErrorException(val error: ErrorCause) : IOException(error.message, ResultExceptionWrapper(error))
