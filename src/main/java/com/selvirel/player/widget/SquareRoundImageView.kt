/*
 * Gives super the width spec for both sides, so the height follows the width and the parent's
 * height limit is not passed on.
 */
package com.selvirel.player.widget

import android.content.Context
import android.util.AttributeSet
import com.makeramen.roundedimageview.RoundedImageView

/** A rounded image as tall as it is wide. */
class SquareRoundImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RoundedImageView(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
