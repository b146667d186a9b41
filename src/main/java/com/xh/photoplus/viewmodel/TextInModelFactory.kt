/*
 * Factory object that creates a new PPTextInModel each time it is invoked.
 */
package com.xh.photoplus.viewmodel

import com.xh.photoplus.model.PPTextInModel

internal object TextInModelFactory : () -> PPTextInModel {

    override fun invoke(): PPTextInModel {
        return PPTextInModel()
    }
}
