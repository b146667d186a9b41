/*
 * Contract for any sender that takes a SendMessageToXH.Req request.
 */
package com.xh.acldlib.base

import com.zalnerex.open.msg.SendMessageToXH

interface ISendRequest {
    fun request(req: SendMessageToXH.Req)
}
