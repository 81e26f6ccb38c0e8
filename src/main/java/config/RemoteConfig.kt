package config

/**
 * Config values; the app ships with these defaults.
 */
class RemoteConfig private constructor(private val values: Map<String, String>) {

    fun getValue(key: String): String = values[key].orEmpty()

    fun getLong(key: String): Long = getValue(key).toLongOrNull() ?: 0L

    companion object {
        private val instance = RemoteConfig(
            mapOf(
                // Minutes between the bubble's messages.
                "re_message_delay_minutes" to "5",
                // The rewarded ad unit for more messages.
                "admob_message_limits" to "ca-app-pub-3940256099942544/5224354917",
            )
        )

        fun getInstance(): RemoteConfig = instance
    }
}
