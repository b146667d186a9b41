/*
 * Declares one action for a review sheet presenter: fetching the sheet data.
 */
package com.xh.acldstu.module.answersheet.presenter

interface IReviewSheetPresenter{
    fun getSheetData()
}
