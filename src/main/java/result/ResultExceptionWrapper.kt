package result

import ranged.io.ErrorCause

/** Carries an error cause where an exception is expected. */
class ResultExceptionWrapper(val error: ErrorCause) : Exception(error.message)
