package com.pribelio.widget.question.api.view.listener

/**
 * Kept by the question view's event holder for the screens that set it.
 */
interface OnProofChangeListener
