/*
 * Wraps one private SharedPreferences file, opened from the application context on first use, with
 * typed get and put calls.
 */
package app.ui2

import android.content.Context
import android.content.SharedPreferences
import com.brarora.pocketwaifu.presentation.base.BaseApplication

object Prefs {

    /**
     * Lazy, so BaseApplication.context must be set before the first read or write.
     */
    val sharedPrefs: SharedPreferences by lazy { BaseApplication.context.getSharedPreferences("brarora-prefs", Context.MODE_PRIVATE) }

    fun putString(key:String, value: String?) {
        // apply() updates memory at once and writes to disk asynchronously, so a following get
        // sees the new value.
        sharedPrefs.edit().putString(key, value).apply()
    }

    fun getString(key:String, default: String?): String? {
        return sharedPrefs.getString(key, default)
    }

    fun putBoolean(key:String, value:Boolean) {
        sharedPrefs.edit().putBoolean(key, value).apply()
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return sharedPrefs.getBoolean(key, defaultValue)
    }

    fun putInt(key:String, value:Int) {
        sharedPrefs.edit().putInt(key, value).apply()
    }

    fun getInt(key: String, defaultValue: Int): Int {
        return sharedPrefs.getInt(key, defaultValue)
    }

}
