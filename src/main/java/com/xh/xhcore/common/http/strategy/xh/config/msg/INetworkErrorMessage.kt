package com.xh.xhcore.common.http.strategy.xh.config.msg

/**
 * A network error message of the XH requests (redirects, proxies, sockets).
 */
interface INetworkErrorMessage
