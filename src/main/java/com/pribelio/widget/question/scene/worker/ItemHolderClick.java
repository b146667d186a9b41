package com.pribelio.widget.question.scene.worker;

/**
 * The click handler that a scaled answer-sheet list keeps on its view (YzyHelper's tag); the
 * sheet screens that set it decide what a click does.
 */
public interface ItemHolderClick {
}
