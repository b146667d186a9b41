/*
 * Holds three optional feedback integers, all null until they are assigned later.
 */
package com.pribelio.widget.question.bean

data class FeedBackResult(
  var feedback:Int?=null,
  var spellFeedback:Int?=null,
  var checkFeedback:Int?=null
)
