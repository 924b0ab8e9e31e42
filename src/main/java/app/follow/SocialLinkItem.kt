/*
 * Holds one social link row: icon drawable id, link and network name.
 */
package app.follow

data class SocialLinkItem (
    val drawableId: Int,
    val link: String,
    val socialName: String
)
