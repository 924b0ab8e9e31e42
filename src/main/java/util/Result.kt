package util

/** A value, or the error that kept it from being made. */
sealed class Result<out S, out F> {
    class Success<out S>(val value: S) : Result<S, Nothing>()

    class Failure<out F>(val error: F) : Result<Nothing, F>()

    companion object {
        /**
         * Returns Result, not Success, so success(1) fits any Result<Int, F> through the covariant
         * Nothing side.
         */
        fun <S> success(value: S): Result<S, Nothing> = Success(value)

        fun <F> failure(error: F): Result<Nothing, F> = Failure(error)
    }
}

/** The value, or the error thrown. */
fun <S> Result<S, Exception>.getOrThrow(): S = when (this) {
    is Result.Success -> value
    is Result.Failure -> throw error
}
