/*
 * Tests the shared custom views and bitmap helpers inside a real AppCompatActivity built by
 * Robolectric. Views are constructed directly from attribute sets built by attrs, the same way
 * layout inflation passes them in. Assertions read the inflated children, their background tints
 * and the resource ids their drawables were created from. The network test makes io work run
 * inline and drives the shadow ConnectivityManager's callbacks by hand.
 */
package com.brarora.pocketwaifu.presentation.common

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.ui2.ErrorMapper
import app.ui2.SchedulerTransformers
import app.ui2.addNotificationBadge
import app.ui2.addOutline
import app.ui2.toBitmap
import com.brarora.pocketwaifu.R
import io.reactivex.exceptions.CompositeException
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class CommonViewsTest {
    private val a = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private fun attrs(vararg p: Pair<Int, String>) =
        Robolectric.buildAttributeSet().apply { p.forEach { addAttribute(it.first, it.second) } }.build()

    @Test fun asteriskTextColoursTheAsteriskParts() {
        // The text comes from the layout, so it is set while the superclass is constructed.
        val view = AsteriskTextView(a, attrs(android.R.attr.textColor to "#FF112233",
            R.attr.asteriskTextAppearance to "@style/TextAppearance.Chat.Asterisk", android.R.attr.text to "Hi *waves* you"))
        // Every run of text gets its own ForegroundColorSpan. The plain parts keep textColor,
        // while the starred part, stars included, takes the colour from asteriskTextAppearance,
        // read here from a TextView styled the same way.
        val text = view.text as Spanned
        val spans = text.getSpans(0, text.length, ForegroundColorSpan::class.java)
        val asterisk = TextView(a).apply { setTextAppearance(R.style.TextAppearance_Chat_Asterisk) }.currentTextColor
        assertEquals(listOf("Hi " to 0xFF112233.toInt(), "*waves*" to asterisk, " you" to 0xFF112233.toInt()),
            spans.map { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) to it.foregroundColor })
    }

    @Test fun noInternetShowsOnlyWhileDisconnected() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val cm = a.getSystemService(ConnectivityManager::class.java)
        // While connected, the view stays hidden after its first check.
        val view = NoInternetView(a, null).also { a.setContentView(it) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, view.visibility)
        // Marks the active network as disconnected, then tells every registered callback that the
        // network was lost; callbacks are skipped when no network is listed.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED))
        shadowOf(cm).networkCallbacks.forEach { it.onLost(cm.allNetworks.firstOrNull() ?: return@forEach) }
        shadowOf(Looper.getMainLooper()).idle()
        // This test has no tearDown, so the scheduler hook is undone here.
        RxJavaPlugins.reset()
        assertEquals(View.VISIBLE, view.visibility)
    }

    @Test fun noDataTakesItsAttributes() {
        // The title and description attributes fill the matching TextViews, and the icon is
        // created from noDataIcon.
        val view = NoDataView(a, attrs(R.attr.title to "T", R.attr.description to "D"))
        assertEquals(listOf("T", "D"), listOf(R.id.title, R.id.description).map { view.findViewById<TextView>(it).text.toString() })
        assertEquals(R.drawable.noDataIcon, shadowOf(view.findViewById<ImageView>(R.id.icon).drawable).createdFromResId)
    }

    @Test fun buttonsStyleDisableAndClick() {
        var clicks = 0
        // buttonStyle takes an integer resource that selects the primary flat style;
        // enabled="false" takes effect at construction.
        val flat = FlatButton(a, attrs(R.attr.buttonStyle to "@integer/flat_button_primary", R.attr.text to "Go",
            R.attr.backgroundColor to "#FF0000FF", R.attr.enabled to "false"))
        val tint = { v: View -> v.backgroundTintList!!.defaultColor }
        assertEquals("Go", flat.findViewById<TextView>(R.id.button).text)
        assertEquals(R.drawable.flatButtonPrimaryBackground, shadowOf(flat.findViewById<View>(R.id.root).background).createdFromResId)
        // While disabled, the background is tinted buttonDisabled instead of the backgroundColor
        // attribute.
        assertEquals(a.getColor(R.color.buttonDisabled), tint(flat.findViewById(R.id.root)))
        // Enabling the button restores the backgroundColor tint.
        flat.isEnabled = true
        assertEquals(0xFF0000FF.toInt(), tint(flat.findViewById(R.id.root)))
        flat.setOnClickListener { clicks++ }
        flat.performClick()
        // SlimSkeuButton's listener fires when its inner skeuBut is clicked, and disabling the
        // button retints that inner view with disabled.
        val slim = SlimSkeuButton(a, attrs(R.attr.color to "#FF00FF00", R.attr.icon to "@drawable/ic_delete"))
        slim.setOnClickListener { clicks++ }
        val but = slim.findViewById<View>(R.id.skeuBut)
        assertEquals(0xFF00FF00.toInt(), tint(but))
        but.performClick()
        slim.isEnabled = false
        assertEquals(a.getColor(R.color.disabled), tint(but))
        // One click from each button.
        assertEquals(2, clicks)
    }

    @Test fun bitmapUtils() {
        val src = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)
        // A 4 px outline adds 4 px on every side, so 100x50 becomes 108x58.
        val outlined = addOutline(src, 0xFFFF0000.toInt(), 4)
        assertEquals(108 to 58, outlined.width to outlined.height)
        // The badge is drawn on a new, mutable bitmap rather than on the source.
        val badged = addNotificationBadge(src)
        assertTrue(badged !== src && badged.isMutable)
        // A BitmapDrawable hands back its own bitmap instead of drawing into a new one.
        assertSame(src, BitmapDrawable(a.resources, src).toBitmap())
        // A ColorDrawable has no intrinsic size, yet it still gives a 1x1 bitmap.
        assertEquals(1 to 1, ColorDrawable(0).toBitmap().run { width to height })
    }

    @Test fun errorMapperAlwaysThrowsWithTheMarker() {
        val marker = SchedulerTransformers.TransformException()
        val error = IllegalStateException()
        // ErrorMapper throws rather than returning, wrapping the original error and then the
        // marker in a CompositeException.
        val thrown = runCatching { ErrorMapper(marker).apply(error) }.exceptionOrNull() as CompositeException
        assertEquals(listOf(error, marker), thrown.exceptions)
    }
}
