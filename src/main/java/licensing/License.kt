package licensing

import org.readium.r2.shared.publication.Publication

/**
 * The LCP licence of a protected publication. LCP is not supported here (protected books are
 * refused when opened), so no publication has one.
 */
fun findLicense(publication: Publication): Any? = null
