/*
 * Factory object that builds a new PPRecognizeCutModel4 each time it is invoked.
 */
package com.xh.photoplus.viewmodel

import com.xh.photoplus.model.PPRecognizeCutModel4

internal object RecognizeCutModelFactory : () -> PPRecognizeCutModel4 {

    override fun invoke(): PPRecognizeCutModel4 {
        return PPRecognizeCutModel4()
    }
}
