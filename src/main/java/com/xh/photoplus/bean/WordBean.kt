/*
 * Pairs a text with an integer bbox list, and both default to null.
 */
package com.xh.photoplus.bean

data class WordBean(var bbox: List<Int>? = null, var text: String? = null) {}
