/*
 * Marker interface for the main screen's presenter; it declares no methods.
 */
package com.xh.acldstu.module.other.presenter

interface IMainPresenter
