package extensions

import org.readium.r2.shared.publication.Metadata

/** The publication's authors, separated by commas. */
fun authorsText(metadata: Metadata): String = metadata.authors.joinToString(", ") { it.name }
