/*
 * Pairs an optional title with an optional list of sections; either may be null.
 */
package com.pribelio.widget.question.bean

import java.io.Serializable

data class Correct(
  val title: String?,
  val sections: List<Section>?
):Serializable
