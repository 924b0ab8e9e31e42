package settings

// The setting value is passed on as it was stored; nothing here decodes it.
fun decodeSetting(value: String): String = value
