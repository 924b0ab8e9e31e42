/*
 * Sets the paint's shader from shaderState, a block that passes the long held in colorState to
 * brush.b, or yields null when that value equals l_2.b.a() or l_2.k accepts it. Each draw first
 * hands the paint and alpha to h_2.a.
 */
package app.text.style

import H0.h_2
import N.l1_2
import N.p0_2
import N.v1_2
import android.graphics.Shader
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import e0.l_2
import f0.M1_2

class BrushSpan(val brush: M1_2, private val alpha: Float) : UpdateAppearance,
    CharacterStyle() {
    private val colorState: p0_2 = l1_2.i(l_2.c(l_2.b.a()), null, 2, null)
    private val shaderState: v1_2 = l1_2.d {
        when {
            getColorState() == l_2.b.a() -> null
            l_2.k(getColorState()) -> null
            else -> brush.b(getColorState())
        }
    }

    fun getColorState(): Long {
        return (colorState.getValue_2() as l_2).m()
    }

    fun setColorState(colorState: Long) {
        this.colorState.setValue(l_2.c(colorState))
    }

    override fun updateDrawState(paint: TextPaint) {
        h_2.a(paint, alpha)
        // A null shader state clears any shader already on the paint.
        paint.shader = shaderState.getValue_2() as Shader?
    }
}
