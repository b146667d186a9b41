package com.myscript.iink;

/**
 * Stand-in for the MyScript iink SDK (commercial native engine, not served by any registry):
 * a plain engine that keeps the ink it is given and recognises nothing.
 */
public interface IEditorListener {
    void partChanging(Editor editor, ContentPart oldPart, ContentPart newPart);

    void partChanged(Editor editor);

    void contentChanged(Editor editor, String[] blockIds);

    void onError(Editor editor, String blockId, EditorError error, String message);

    void activeBlockChanged(Editor editor, String blockId);

    void selectionChanged(Editor editor);
}
