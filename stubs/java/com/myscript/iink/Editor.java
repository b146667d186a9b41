/*
 * Unlike the iink engine, which recognises the ink, this editor only records each stroke as its
 * list of pointer events. Undo, redo and clear move whole strokes between two lists, and each
 * change calls contentChanged on every listener.
 */
package com.myscript.iink;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the MyScript iink SDK (commercial native engine, not served by any registry):
 * a plain engine that keeps the ink it is given and recognises nothing. This editor keeps the
 * strokes written into it (with undo and redo); conversion finds no target and an export writes
 * no text.
 */
public class Editor {
    private final Engine engine;
    private final Renderer renderer = new Renderer();
    private final Configuration configuration = new Configuration();
    private final List<IEditorListener> listeners = new ArrayList<>();
    private final List<List<PointerEvent>> strokes = new ArrayList<>();
    private final List<List<PointerEvent>> undone = new ArrayList<>();
    private List<PointerEvent> current;
    private ContentPart part;
    private boolean closed;

    Editor(Engine engine) {
        this.engine = engine;
    }

    public Engine getEngine() {
        return engine;
    }

    public Renderer getRenderer() {
        return renderer;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public void addListener(IEditorListener listener) {
        listeners.add(listener);
    }

    /**
     * The theme is ignored here, while the iink editor applies it as a style sheet to what it
     * renders.
     */
    public void setTheme(String theme) {
    }

    public void setPart(ContentPart part) {
        ContentPart old = this.part;
        for (IEditorListener l : listeners) l.partChanging(this, old, part);
        this.part = part;
        for (IEditorListener l : listeners) l.partChanged(this);
    }

    /**
     * Returns at once because nothing runs in the background, while the iink editor blocks until
     * its engine has finished pending work.
     */
    public void waitForIdle() {
    }

    public void pointerDown(float x, float y, long t, float f, PointerType pointerType, int pointerId) {
        current = new ArrayList<>();
        current.add(new PointerEvent(PointerEventType.DOWN, x, y, t, f, pointerType, pointerId));
    }

    public void pointerMove(float x, float y, long t, float f, PointerType pointerType, int pointerId) {
        if (current != null) {
            current.add(new PointerEvent(PointerEventType.MOVE, x, y, t, f, pointerType, pointerId));
        }
    }

    public void pointerUp(float x, float y, long t, float f, PointerType pointerType, int pointerId) {
        if (current == null) {
            return;
        }
        current.add(new PointerEvent(PointerEventType.UP, x, y, t, f, pointerType, pointerId));
        strokes.add(current);
        undone.clear();
        current = null;
        changed();
    }

    public void pointerCancel(int pointerId) {
        current = null;
    }

    public boolean canUndo() {
        return !strokes.isEmpty();
    }

    public void undo() {
        if (canUndo()) {
            undone.add(strokes.remove(strokes.size() - 1));
            changed();
        }
    }

    public boolean canRedo() {
        return !undone.isEmpty();
    }

    public void redo() {
        if (canRedo()) {
            strokes.add(undone.remove(undone.size() - 1));
            changed();
        }
    }

    public boolean isEmpty(ContentBlock block) {
        return strokes.isEmpty();
    }

    public void clear() {
        strokes.clear();
        undone.clear();
        current = null;
        changed();
    }

    public ContentBlock getRootBlock() {
        return new ContentBlock();
    }

    public MimeType[] getSupportedExportMimeTypes(ContentBlock block) {
        return new MimeType[0];
    }

    public ConversionState[] getSupportedTargetConversionStates(ContentBlock block) {
        return new ConversionState[0];
    }

    public void convert(ContentBlock block, ConversionState targetState) {
    }

    /**
     * Nothing is recognised, so no file is written.
     */
    public void export_(ContentBlock block, String path, MimeType mimeType, IImagePainter imagePainter, ParameterSet overrideConfiguration) {
    }

    /**
     * Nothing is recognised: no text is written, and the stream is closed.
     */
    public void export_(ContentBlock block, OutputStream stream, MimeType mimeType, IImagePainter imagePainter) throws IOException {
        stream.close();
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }

    private void changed() {
        for (IEditorListener l : listeners) l.contentChanged(this, new String[0]);
    }
}
