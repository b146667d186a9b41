/*
 * Holds at most one editor at a time. setEngine closes the previous editor before it creates one
 * from the new engine, and a null engine leaves no editor. Touches are handled only by registering
 * the input controller as the view's touch listener. close removes that listener and closes the
 * editor if it is still open.
 */
package com.xh.recognition.myscript;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.myscript.iink.Editor;
import com.myscript.iink.Engine;
import com.myscript.iink.Renderer;

/**
 * The view the pen writes into: it owns the editor of the engine given to it and hands its touch
 * events to the input controller.
 */
public class EditorView extends View {

    /**
     * Input mode: pen writes ink.
     */
    public static final int INPUT_MODE_FORCE_PEN = 0;

    private Editor mEditor;
    private InputController mInputController;
    private int mInputMode = INPUT_MODE_FORCE_PEN;

    public EditorView(Context context) {
        this(context, null);
    }

    public EditorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEngine(Engine engine) {
        if (mEditor != null) {
            mEditor.close();
        }
        mEditor = engine == null ? null : engine.createEditor();
    }

    public Editor getEditor() {
        return mEditor;
    }

    public Renderer getRenderer() {
        // Null until an engine is set, or after setEngine(null).
        return mEditor == null ? null : mEditor.getRenderer();
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setInputController(InputController inputController) {
        mInputController = inputController;
        // The controller receives every touch on this view; replacing it replaces the listener
        // too.
        setOnTouchListener(inputController);
    }

    public void setInputMode(int inputMode) {
        mInputMode = inputMode;
    }

    public void close() {
        // Removed first, so no touch reaches the editor while it is being closed.
        setOnTouchListener(null);
        // mEditor keeps the closed editor; the isClosed check lets close run again without closing
        // it twice.
        if (mEditor != null && !mEditor.isClosed()) {
            mEditor.close();
        }
    }
}
