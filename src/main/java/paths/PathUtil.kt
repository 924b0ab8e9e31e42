package paths

import java.io.File

/** Checks on the local paths where publications are kept. */
object PathUtil {
    /**
     * A directory at the path counts as missing, as does a path that does not exist.
     */
    fun isAvailable(path: String): Boolean = File(path).isFile

    fun isMissing(path: String): Boolean = !isAvailable(path)
}
