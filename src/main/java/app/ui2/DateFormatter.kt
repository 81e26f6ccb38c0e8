package app.ui2

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

object DateFormatter {

    /**
     * The time of day in the locale's short form, e.g. "9:05 PM".
     */
    fun format(dateTime: DateTime): String = DateTimeFormat.shortTime().print(dateTime)

    /**
     * Now, in milliseconds.
     */
    fun now(): Long = DateTime.now().millis
}
