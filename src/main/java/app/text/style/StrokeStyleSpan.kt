/*
 * Styles text paint from a style value: l_2.a selects fill, while an m_2 selects stroke with its
 * width, miter, join and cap.
 */
package app.text.style

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import f0.Q1_2
import f0.R1_2
import h0.h_2
import h0.l_2
import h0.m_2

class StrokeStyleSpan(private val style: h_2) : UpdateAppearance, CharacterStyle() {
    /**
     * Codes that match none of the three fall back to BUTT, Paint's default cap.
     */
    private fun capStyle(i: Int): Paint.Cap = when {
        Q1_2.e(i, Q1_2.a.a()) -> Paint.Cap.BUTT
        Q1_2.e(i, Q1_2.a.b()) -> Paint.Cap.ROUND
        Q1_2.e(i, Q1_2.a.c()) -> Paint.Cap.SQUARE
        else -> Paint.Cap.BUTT
    }

    /**
     * Codes that match none of the three likewise give MITER, Paint's default join.
     */
    private fun joinStyle(i: Int): Paint.Join = when {
        R1_2.e(i, R1_2.a.b()) -> Paint.Join.MITER
        R1_2.e(i, R1_2.a.c()) -> Paint.Join.ROUND
        R1_2.e(i, R1_2.a.a()) -> Paint.Join.BEVEL
        else -> Paint.Join.MITER
    }

    /**
     * With a null paint, or a style that is neither case, the paint is left as it was.
     */
    override fun updateDrawState(paint: TextPaint?) {
        if (paint != null) with(style) {
            if (this == l_2.a) {
                paint.style = Paint.Style.FILL
            } else if (this is m_2) {
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = f()
                paint.strokeMiter = d()
                paint.strokeJoin = joinStyle(c())
                paint.strokeCap = capStyle(b())
                val pathEffect = e()
                paint.pathEffect = null
            }
        }
    }
}
