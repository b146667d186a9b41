/*
 * Field-less marker type: an instance carries no data beyond its type.
 */
package com.xh.acldstu.eventbus;

public class RefreshCompleteEvent {
}
