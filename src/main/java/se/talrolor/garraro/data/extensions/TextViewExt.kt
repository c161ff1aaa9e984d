package se.talrolor.garraro.data.extensions

import android.animation.ValueAnimator
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.widget.TextView
import androidx.annotation.ColorRes

/** Spans the first occurrence of substring in the shown text, keeping spans already set. */
private fun TextView.spanSubstring(substring: String, span: Any) {
    val start = text.indexOf(substring)
    if (start < 0 || substring.isEmpty()) return
    text = SpannableString(text).apply { setSpan(span, start, start + substring.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
}

fun TextView.colorize(substring: String, @ColorRes color: Int) =
    spanSubstring(substring, ForegroundColorSpan(context.getColor(color)))

fun TextView.strikeThrough(substring: String) = spanSubstring(substring, StrikethroughSpan())

/** Shows text followed by zero to three dots, cycling until the returned animator ends. */
fun TextView.startDotsAnimation(text: String): ValueAnimator = ValueAnimator.ofInt(0, 4).apply {
    duration = 1200
    repeatCount = ValueAnimator.INFINITE
    addUpdateListener { this@startDotsAnimation.text = text + ".".repeat((it.animatedValue as Int).coerceAtMost(3)) }
    start()
}
