/*
 * Serializable, so it can go into a Bundle; createTime may be null.
 */
package com.xh.acldlib.bean

import java.io.Serializable

data class AttachData(var resourceId: String, var resourceName: String, var createTime:Long?) : Serializable
