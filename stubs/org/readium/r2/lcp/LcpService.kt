// Stand-in for Readium LCP's LcpService (licence-protected books): there is no LCP support here, so
// the app's Readium holder never hands one out and protected books are refused; not the real toolkit.
package org.readium.r2.lcp

/**
 * This interface is empty, unlike Readium's LcpService, which declares the licence operations.
 */
interface LcpService
