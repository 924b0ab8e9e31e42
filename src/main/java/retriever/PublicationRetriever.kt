package retriever

import android.content.Context
import java.io.File
import org.readium.r2.lcp.LcpService
import org.readium.r2.shared.util.asset.AssetRetriever
import org.readium.r2.streamer.PublicationOpener

/** Brings publications into the app's storage; lcpService is null while LCP is not supported. */
class PublicationRetriever(
    val context: Context,
    val assetRetriever: AssetRetriever,
    val publicationOpener: PublicationOpener,
    val lcpService: LcpService?,
    val storageDir: File,
    val tempDir: File
)
