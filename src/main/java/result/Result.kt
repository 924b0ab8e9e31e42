package result

/** A value, or the exception that kept it from being made. */
sealed class Result<out S> {
    class Success<out S>(val value: S) : Result<S>()

    class Failure(val exception: Exception) : Result<Nothing>()

    /**
     * Null both for a failure and for a success whose value is null.
     */
    fun getOrNull(): S? = (this as? Success)?.value

    companion object {
        fun <S> success(value: S): Result<S> = Success(value)

        fun failure(exception: Exception): Result<Nothing> = Failure(exception)
    }
}
