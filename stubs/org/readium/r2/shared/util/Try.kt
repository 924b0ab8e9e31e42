// Stand-in for Readium's Try (reading toolkit): a success value or a failure; not the real toolkit.
package org.readium.r2.shared.util

sealed class Try<out S, out F> {

    class Success<out S>(val value: S) : Try<S, Nothing>()

    class Failure<out F>(val value: F) : Try<Nothing, F>()

    fun getOrNull(): S? = (this as? Success)?.value

    fun failureOrNull(): F? = (this as? Failure)?.value

    companion object {
        fun <S> success(value: S): Try<S, Nothing> = Success(value)

        fun <F> failure(value: F): Try<Nothing, F> = Failure(value)
    }
}
