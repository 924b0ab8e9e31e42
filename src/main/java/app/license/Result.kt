/*
 * Wraps a success or failure value, both typed Any?.
 */
package app.license

internal sealed class Result {
  internal class Success(val value: Any?) : Result()
  internal class Failure(val value: Any?) : Result()
}
