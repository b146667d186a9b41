/*
 * Declares an event class that has no members.
 */
package com.xh.acldlib.sheet.event

class SheetEditEvent
