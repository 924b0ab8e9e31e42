package readium

import android.content.Context
import android.view.View
import org.readium.r2.lcp.LcpService
import org.readium.r2.shared.util.Try
import org.readium.r2.shared.util.asset.AssetRetriever
import org.readium.r2.streamer.PublicationOpener

/**
 * The reading toolkit's shared parts for the whole app. LCP-protected books are not supported, so
 * contentProtection is always a failure.
 */
class Readium(context: Context) {

    val assetRetriever = AssetRetriever()

    val publicationOpener = PublicationOpener()

    val contentProtection: Try<LcpService, Exception> =
        Try.failure(Exception("LCP no disponible"))

    /** The bookshelf view while it is attached to its window. */
    var attachedView: View? = null
        /**
         * Only attachView and detachView change it; outside code can read it but not set it.
         */
        private set

    fun attachView(view: View) {
        attachedView = view
    }

    /**
     * Drops the reference, so this app-wide object does not keep the view after it leaves its
     * window.
     */
    fun detachView() {
        attachedView = null
    }
}
