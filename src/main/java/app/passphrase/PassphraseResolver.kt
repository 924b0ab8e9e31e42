/*
 * Resolves a passphrase for a request by first testing passphrases held in the repository and,
 * when none is accepted, asking an optional provider. Stored candidates are tried by key id, then
 * device id, then all entries. A provider answer is hashed, checked against the request's source
 * and saved as canonical before it is returned. Any check or store failure prompts the provider
 * again with the invalid-passphrase reason, until it returns null.
 */
package app.passphrase

import crypto.PassphraseHasher
import provider.PassphraseProvider
import request.PassphraseRequest

class PassphraseResolver(
    private val repository: PassphraseRepository
) {
    suspend fun findPassphrase(
        request: PassphraseRequest,
        passphraseProvider: PassphraseProvider?,
        forceFallbackToUser: Boolean
    ): String? {
        val candidates = collectCandidates(request)
        val passphrase = try {
            // Any exception while matching counts as no match, so a failing check falls through to
            // the provider instead of propagating.
            PassphraseMatcher.findValid(request.source().toString(), candidates)
        } catch (e: Exception) {
            null
        }
        if (passphrase != null) {
            return passphrase
        }
        // Without a provider the result is null; the first prompt carries the not-found reason.
        return passphraseProvider?.let { provider ->
            resolvePassphrase(
                request = request,
                mode = PassphraseProvider.Reason.PassphraseNotFound,
                passphraseProvider = provider,
                forceFallbackToUser = forceFallbackToUser
            )
        }
    }

    // Asks the provider for a passphrase and asks again as long as it cannot be verified or stored.
    private suspend fun resolvePassphrase(
        request: PassphraseRequest,
        mode: PassphraseProvider.Reason,
        passphraseProvider: PassphraseProvider,
        forceFallbackToUser: Boolean
    ): String? {
        val passphrase = passphraseProvider.requestPassphrase(
            PassphraseProvider.Request(request),
            mode,
            forceFallbackToUser
        ) ?: return null
        // The hashed form is tried first and the raw input second.
        val marshaled = mutableListOf(
            PassphraseHasher.Default.hash(passphrase)
        )
        // A 64-digit hex input may already be a derived key, so it is tried as it is too.
        if (hexKeyPattern.matches(passphrase)) {
            marshaled.add(passphrase)
        }
        val finalPassphrase: String
        val keyId: String?
        val owner: String?
        val devId: String?
        try {
            // The request fields are read inside the same try, so an exception from them also
            // triggers another prompt.
            val source = request.source().toString()
            finalPassphrase = PassphraseMatcher.findValid(source, marshaled)
            keyId = request.keyId()
            owner = request.owner()
            devId = request.device().id()
        } catch (e: Exception) {
            return resolvePassphrase(request, PassphraseProvider.Reason.InvalidPassphrase, passphraseProvider, forceFallbackToUser)
        }
        return try {
            // isCanonical is true because the value is already in matched form and must not be
            // hashed a second time.
            storePassphrase(
                passphrase = finalPassphrase,
                isCanonical = true,
                keyId = keyId,
                owner = owner,
                deviceId = devId
            )
            finalPassphrase
        } catch (e2: Exception) {
            resolvePassphrase(request, PassphraseProvider.Reason.InvalidPassphrase, passphraseProvider, forceFallbackToUser)
        }
    }

    suspend fun storePassphrase(
        passphrase: String,
        isCanonical: Boolean,
        keyId: String?,
        owner: String?,
        deviceId: String?
    ) {
        // Callers passing false get the plain text hashed with the same default hasher before it
        // is saved.
        val canonical = if (isCanonical) passphrase else PassphraseHasher.Default.hash(passphrase)
        repository.savePassphrase(
            canonical,
            keyId,
            owner,
            deviceId
        )
    }

    private suspend fun collectCandidates(request: PassphraseRequest): List<String> {
        // A LinkedHashSet drops duplicates across the three lookups while keeping first-seen
        // order, so key-id matches are tried before device and global entries.
        val candidates = LinkedHashSet<String>()
        repository.findByKeyId(request.keyId())?.let(candidates::add)
        val info = request.device().id()
        if (info != null) {
            candidates += repository.findByDeviceId(info)
        }
        candidates += repository.findAll()
        return candidates.toList()
    }

    companion object {
        private val hexKeyPattern = Regex("^([a-f0-9]{64})$", RegexOption.IGNORE_CASE)
    }
}
