/*
 * Carries the optional image string of a general text recognition result.
 */
package com.xh.photoplus.bean

data class PPTextInResult (    val image: String? = null)
