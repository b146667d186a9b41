package com.pribelio.widget.question.ai

/**
 * Ai识别-自证
 */
object AiOCRSelfProofHelper
