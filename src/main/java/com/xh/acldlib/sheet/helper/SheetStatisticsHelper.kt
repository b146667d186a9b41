/*
 * Declares an empty class with no members.
 */
package com.xh.acldlib.sheet.helper

class SheetStatisticsHelper
