package util

/** Carries an error where a cause is expected. */
class ResultExceptionWrapper(val error: Exception) : Exception(error.message, error)
