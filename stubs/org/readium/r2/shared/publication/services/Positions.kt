// Stand-in for Readium's positions service (reading toolkit): the publication's positions, worked
// out when it was opened; not the real toolkit.
package org.readium.r2.shared.publication.services

import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.publication.Publication

/** Every position of the reading order, in order; each one stands for up to 1024 bytes of a resource. */
suspend fun Publication.positions(): List<Locator> = positionList
