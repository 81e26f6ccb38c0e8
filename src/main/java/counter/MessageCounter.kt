package counter

import usage.MessageLimit

object MessageCounter {
    const val BONUS_MESSAGES = 5

    /**
     * Granted for watching an ad.
     */
    fun addBonusMessages() {
        MessageLimit.counter.increment(-BONUS_MESSAGES)
    }
}
