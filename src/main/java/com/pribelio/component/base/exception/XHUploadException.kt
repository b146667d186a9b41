/*
 * Upload failure holding a code and a multi-file flag; a null msg becomes an empty customMsg.
 */
package com.pribelio.component.base.exception

class XHUploadException(val code: Int, val msg: String?, val isMultiFile: Boolean) : CustomException(msg?:"")
