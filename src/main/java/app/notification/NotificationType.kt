package app.notification

/**
 * Kinds of notification; value is the text stored in the notification's "type" field.
 */
enum class NotificationType(val value: String) {
    /**
     * Each value equals its constant's name. Keep the value when renaming a constant, since the
     * value is what gets stored.
     */
    NEW_LIKE_REVIEW_TYPE("NEW_LIKE_REVIEW_TYPE"),
    NEW_LIKE_QUOTE_TYPE("NEW_LIKE_QUOTE_TYPE"),
    NEW_LIKE_COMMENT_TYPE("NEW_LIKE_COMMENT_TYPE"),
    NEW_LIKE_RESPONSE_TYPE("NEW_LIKE_RESPONSE_TYPE"),
    NEW_FOLLOWER_TYPE("NEW_FOLLOWER_TYPE"),
    NEW_COMMENT_REVIEW_TYPE("NEW_COMMENT_REVIEW_TYPE"),
    NEW_RESPONSE_COMMENT_TYPE("NEW_RESPONSE_COMMENT_TYPE"),
    NEW_BOOK_SPAM("NEW_BOOK_SPAM")
}
