/*
 * Gives super the height spec for both sides, so the width follows the height and the parent's
 * width limit is not passed on.
 */
package com.selvirel.player.widget

import android.content.Context
import android.util.AttributeSet
import com.makeramen.roundedimageview.RoundedImageView

/** A rounded image as wide as it is tall. */
class SquareHorizontalRoundImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RoundedImageView(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(heightMeasureSpec, heightMeasureSpec)
    }
}
