/*
 * Renders text so that each run enclosed in a pair of asterisks gets its own text appearance and
 * color, separate from the rest. Colors and appearance ids are read in the constructor. Every
 * setText call, including the one the TextView constructor makes for layout text, passes through
 * buildSpannable. That method splits the text at each asterisk and appends styled segments into a
 * fresh builder. The result is always stored as a SPANNABLE buffer, whatever buffer type the
 * caller asked for.
 */
package com.brarora.pocketwaifu.presentation.common

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.TextAppearanceSpan
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import res.Styleable

class AsteriskTextView : AppCompatTextView {

  /**
   * Kotlin runs these initializers after the superclass constructor, so during that constructor's
   * setText call all four fields still hold 0.
   */
  private var plainColor: Int = Color.BLACK
  private var asteriskColor: Int = Color.BLACK

  private var plainAppearance: Int = 0
  private var asteriskAppearance: Int = 0

  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    val a = context.theme.obtainStyledAttributes(attrs, Styleable.AsteriskTextView, 0, 0)

    plainAppearance = a.getResourceId(Styleable.AsteriskTextView_plainTextAppearance, 0)
    asteriskAppearance = a.getResourceId(Styleable.AsteriskTextView_asteriskTextAppearance, 0)
    a.recycle()

    // The asterisk color is taken from the textColor that the appearance sets on a throwaway view;
    // without an appearance it stays black.
    if (asteriskAppearance != 0) {
      val appearance = AppCompatTextView(context, null, 0)
      appearance.setTextAppearance(context, asteriskAppearance)
      asteriskColor = appearance.currentTextColor
    }

    // The plain color comes from android:textColor on the view's attributes and defaults to black,
    // which it also stays when attrs is null.
    if (attrs != null) {
      val checkColorAttrs = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.textColor))
      plainColor = checkColorAttrs.getColor(0, Color.BLACK)
      checkColorAttrs.recycle()
    }

    // Text from the layout was spanned by the superclass constructor, before the colors above
    // were read, so it is spanned again.
    text = text
  }

  /**
   * For example, "a *b* c" yields plain "a ", styled "*b*" and plain " c". An unclosed "a *b"
   * yields plain "a " and styled "b", and the lone asterisk is not appended.
   */
  fun buildSpannable(sequence: CharSequence?): SpannableStringBuilder {
    if (sequence == null) {
      return SpannableStringBuilder()
    }

    var spannable = SpannableStringBuilder()

    var buffer = 0

    var asteriskStart = 0

    var isAsterisk = false

    // Text between a pair of asterisks, the asterisks included, gets the asterisk appearance and color
    for (i in sequence.indices) {
      if (sequence[i] == '*') {
        if (isAsterisk) {
          val asteriskSpannable = SpannableString(sequence.subSequence(asteriskStart, i + 1).toString())
          asteriskSpannable.setSpan(TextAppearanceSpan(context, asteriskAppearance), 0, asteriskSpannable.length, 0)
          asteriskSpannable.setSpan(ForegroundColorSpan(asteriskColor), 0, asteriskSpannable.length, 0)
          spannable.append(asteriskSpannable)
        } else {
          val buffered = SpannableString(sequence.subSequence(buffer, i).toString())
          buffered.setSpan(TextAppearanceSpan(context, plainAppearance), 0, buffered.length, 0)
          buffered.setSpan(ForegroundColorSpan(plainColor), 0, buffered.length, 0)
          spannable.append(buffered)

          asteriskStart = i
        }

        isAsterisk = !isAsterisk
        // buffer always points just past the last asterisk seen, so the next plain segment or the
        // trailing text starts there.
        buffer = i + 1
      }
    }

    // This is text after the last asterisk. After an unclosed asterisk it takes the asterisk
    // appearance and color.
    if (buffer < sequence.length) {
      val span = SpannableString(sequence.subSequence(buffer, sequence.length).toString())
      span.setSpan(TextAppearanceSpan(context, if (isAsterisk) asteriskAppearance else plainAppearance), 0, span.length, 0)
      span.setSpan(ForegroundColorSpan(if (isAsterisk) asteriskColor else plainColor), 0, span.length, 0)

      spannable.append(span)
    }

    return spannable
  }

  override fun setText(sequence: CharSequence?, type: TextView.BufferType?) {
    super.setText(buildSpannable(sequence), TextView.BufferType.SPANNABLE)
  }
}
