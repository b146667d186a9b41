/*
 * Carries three required integers: a feedback value, a type and a user type.
 */
package com.pribelio.widget.question.bean

data class FeedBack(
  val feedback:Int,
  val type:Int,
  val userType:Int
)
