package ranged.io

/** Why reading failed, in words. */
interface ErrorCause {
    /**
     * Becomes the exception message when wrapped in ResultExceptionWrapper.
     */
    val message: String
}
