/*
 * Shows a rating of up to three stars by setting enabled and selected flags on three inflated
 * image views, from a float score passed to setStar.
 */
package com.pribelio.widget.question.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.pribelio.component.base.wrapper.inflate
import com.pribelio.widget.question.R

class ViewStar(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : LinearLayout(context, attrs, defStyleAttr) {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private val ivStar1: ImageView
    private val ivStar2: ImageView
    private val ivStar3: ImageView

    init {
        inflate(R.layout.ai_view_star_layout, true)
        ivStar1 = findViewById(R.id.iv_star1)
        ivStar2 = findViewById(R.id.iv_star2)
        ivStar3 = findViewById(R.id.iv_star3)
    }

    fun setStar(num: Float) {
        // Scores outside 0 to 3 are ignored, so the stars keep their previous state.
        if (num < 0 || num > 3) {
            return
        }
        // A star is enabled from half a point below its number and selected from its number: 1.5
        // leaves star 1 enabled and selected, star 2 enabled only, and star 3 neither.
        ivStar1.isEnabled = num >= 0.5f
        ivStar2.isEnabled = num >= 1.5f
        ivStar3.isEnabled = num >= 2.5f
        ivStar1.isSelected = num >= 1
        ivStar2.isSelected = num >= 2
        ivStar3.isSelected = num >= 3
    }
}
