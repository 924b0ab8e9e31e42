package app.text

import java.text.Normalizer

/**
 * Drops the accents, so "Título" and "titulo" compare equal once both are lowercased.
 */
fun String.fold(): String =
    Normalizer.normalize(this, Normalizer.Form.NFD).replace("\\p{InCombiningDiacriticalMarks}+".toRegex(), "")
