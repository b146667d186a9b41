/*
 * Immutable record pairing an integer doc_index with a non-null pos list.
 */
package com.xh.photoplus.bean

data class ContentInfo(val doc_index: Int, val pos: List<Po>)
