package format

/** The form a user name is kept in: lower case, as new user names are created. */
fun editModel(userName: String): String = userName.lowercase()
