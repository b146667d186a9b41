package com.pribelio.widget.question.viewmodels

import com.pribelio.component.base.baseview.LibBaseViewModel

/**
 * The view model of the text tabs of the AI correction screens, which only show the text they
 * are given.
 */
class AiTextViewModel : LibBaseViewModel()
