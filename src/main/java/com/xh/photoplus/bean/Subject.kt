/*
 * Groups a text with its content info list, prism_wordsInfo list, untyped ids and multipage flag.
 */
package com.xh.photoplus.bean

data class Subject(
   val content_list_info: List<ContentInfo>,
   val ids: List<Any>,
   val is_multipage: Boolean,
   val prism_wordsInfo: List<PrismWordsInfo>,
   val text: String
)
