/*
 * Helpers over groups of resource URLs and containers: finding a file name shared by every URL,
 * opening each URL that passes a predicate into a map of results, and wrapping a single asset as a
 * container. runFiltered folds over the filtered URLs and carries either the map built so far or
 * the first failure. Once there is a failure, it is passed through unchanged for every later URL.
 */
package app.files

import app.content.HighlightRepository
import app.core.Result
import app.core.Url
import app.core.addPath
import app.reader.ResourceAsset
import app.reader.ResourceOpener
import app.resource.Resource
import app.resource.SingleResourceContainer
import ranged.io.Container
import java.io.File

/**
 * Returns the shared last path segment from commonFile, but returns null for an empty list or when
 * that segment equals the first URL's whole path. For example, a single path "a.db" gives null,
 * while "dir/a.db" gives "a.db".
 */
fun Iterable<Url>.commonFileName(): String? {
    val url = firstOrNull() ?: return null

    val file = commonFile() ?: return null

    if (file.name == url.path) return null

    return file.name
}

/**
 * URLs without a path are skipped. The result is non-null only when all remaining paths end in the
 * same segment, so two different segments, or no paths at all, give null.
 */
fun Iterable<Url>.commonFile(): File? {
    // Look for a single file shared by all the resources.
    val file =
        mapNotNull { it.path?.substringAfterLast("/") }
            .distinct()
            .singleOrNull()
            ?.let { File(it) }

    return file
}

suspend fun ResourceOpener.runFiltered(
    publication: Container,
    predicate: (Url) -> Boolean,
): Result<Map<Url, HighlightRepository>> =
    publication
        .filter(predicate = predicate)
        .fold(
            initial = Result.success(mapOf<Url, HighlightRepository>()),
            operation = { result, url ->
                when (result) {
                    is Result.Failure -> result

                    is Result.Success ->
                        publication
                            .get(href = url)!!
                            .use { resource ->
                                when (
                                    val datedDb =
                                        this@runFiltered
                                            .open(resource = resource as Resource)
                                ) {
                                    is Result.Success ->
                                        Result.success(
                                            result.value +
                                                (url to datedDb.value)
                                        )

                                    is Result.Failure -> {
                                        // An Unsupported resource is skipped and leaves the map
                                        // unchanged. A Failed resource replaces the map with a
                                        // failure carrying its cause, so no later URL is opened.
                                        when (datedDb.error) {
                                            is ResourceOpener.OpenError.Unsupported ->
                                                result

                                            is ResourceOpener.OpenError.Failed ->
                                                Result.failure(
                                                    throwable = datedDb.error.cause
                                                )
                                        }
                                    }
                                }
                            }
                }
            },
        )

/**
 * Builds a container that holds only this asset's resource, under a URL made by adding the segment
 * "publication" to the format's extension; a null from Url.of throws.
 */
fun ResourceAsset.toSource(): Container =
    SingleResourceContainer(
        url =
            Url
                .of(json = this.format().extension().addPath(segment = "publication"))!!,

        resource = this.resource(),
    )
