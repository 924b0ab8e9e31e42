package app.reader

/**
 * A reader shown in a follow, likers or also-added list. The adapters read the id and the photo
 * under other names too (id, imageUrl, photoUrl).
 */
data class FollowItem(
    val userId: String,
    val name: String,
    val userName: String,
    val imageProfile: String
) {
    /**
     * These are aliases that always equal userId or imageProfile.
     */
    val id: String get() = userId
    val imageUrl: String get() = imageProfile
    val photoUrl: String get() = imageProfile
}
