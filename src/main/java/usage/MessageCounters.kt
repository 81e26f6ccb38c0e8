package usage

import app.ui2.PrefCounter

object MessageCounters {
    /**
     * Every message sent, for analytics; never reset.
     */
    val messageCounter = object : PrefCounter("message_count") {}
}
