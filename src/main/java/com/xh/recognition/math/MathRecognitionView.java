/*
 * Hosts an iink handwriting editor for maths inside a FrameLayout and turns each pause in writing
 * into a LaTeX export. init inflates the layout, attaches the shared engine to the EditorView, and
 * wires a MathInputController whose touch callbacks arrive in onTouch. A pen-up or cancel
 * schedules exportTask after mExportDelay, and a new pen-down cancels it. exportLatex then runs
 * LatexExporter on a single-thread executor, passes the text to the listener and clears the
 * editor. Detaching from the window cancels pending tasks, stops the executor and closes the
 * editor view, package and part.
 */
package com.xh.recognition.math;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.myscript.iink.Configuration;
import com.myscript.iink.ContentPackage;
import com.myscript.iink.ContentPart;
import com.myscript.iink.Editor;
import com.myscript.iink.EditorError;
import com.myscript.iink.Engine;
import com.myscript.iink.IEditorListener;
import com.myscript.iink.Renderer;
import com.xh.recognition.R;
import com.xh.recognition.myscript.EditorView;
import com.xh.recognition.myscript.InputController;
import com.xh.recognition.myscript.MyScriptEngine;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MathRecognitionView extends FrameLayout implements IEditorListener, InputController.TouchEventCallBack, InputController.MotionSequenceOverFlowListener {
    private static final String TAG = "MathRecognitionView";
    private EditorView mEditorView;
    private Editor mEditor;
    private MathInputController mMathInputController;
    private LatexExporter mLatexExporter;
    private MathRecognitionListener mListener;
    private MathExportConfig mathExportConfig;
    /**
     * Milliseconds that postDelayed waits after pen-up before exporting; a new value only affects
     * exports scheduled after it is set.
     */
    private int mExportDelay = 1000;//导出延迟
    /**
     * Created once in initScriptEngineConfig; it and contentPart are closed and nulled in
     * onDetachedFromWindow.
     */
    private ContentPackage contentPackage;
    private ContentPart contentPart;

    public MathRecognitionView(Context context) {
        this(context, null);
    }

    public MathRecognitionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MathRecognitionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every step after inflation depends on the layout containing editor_view; if it is absent,
     * the editor, exporter and input controller all stay null, and the public methods fall back to
     * their null checks.
     */
    private void init(Context context) {
        View.inflate(context, R.layout.input_myscript_math_recognition, this);
        mEditorView = findViewById(R.id.editor_view);
        if (mEditorView != null) {
            Engine engine = MyScriptEngine.getEngine(context);
            mEditorView.setEngine(engine);
            mEditor = mEditorView.getEditor();
            if (mEditor != null) {
                mEditor.addListener(this);
                mLatexExporter = new LatexExporter(mEditor, context);
            }
            mMathInputController = new MathInputController(context, mEditorView);
            mMathInputController.setOverFlowListener(this);
            mMathInputController.setTouchFinishCallBack(this);
            mEditorView.setInputController(mMathInputController);
            mEditorView.setInputMode(0);
            setEditorStyle(mEditorView);
            initScriptEngineConfig(engine, mEditorView);
        }
        // Export output goes under the app's external files directory in a "math" subfolder.
        String absolutePath = context.getExternalFilesDir(null).getAbsolutePath() + "/math";
        mathExportConfig = new MathExportConfig(absolutePath, 100, true);
    }

    private void setEditorStyle(EditorView editorView) {
        Editor editor = editorView.getEditor();
        if (editor != null) {
            editor.setTheme("stroke { color: #080808;}.text { line-height: 3;}");
        }
    }

    /**
     * The package file lives in internal storage; if createPackage throws, contentPackage stays
     * null, the posted block creates no part, and the editor is left without one.
     */
    private void initScriptEngineConfig(Engine engine, EditorView editorView) {
        Context context = editorView.getContext();
        try {
            File partFile = new File(context.getFilesDir(), "math.iik");
            if (contentPackage == null) {
                contentPackage = engine.createPackage(partFile);//如果没有则创建内容包
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Deferred with post so it runs on the UI thread after the view is set up; the renderer is
        // reset to no offset and unit scale before the part is attached.
        editorView.post(() -> {
            Renderer renderer = editorView.getRenderer();
            if (renderer != null) {
                renderer.setViewOffset(0, 0);
                renderer.setViewScale(1);
            }
            editorView.setVisibility(View.VISIBLE);
            // The part is created only once, so a repeated run of this block reuses the existing
            // Math part.
            if (contentPart == null && contentPackage != null) {
                String partType = "Math";
                 contentPart = contentPackage.createPart(partType);
            }

            Editor editor = editorView.getEditor();
            if (editor != null && contentPart != null) {
                editor.setPart(contentPart);//如果Part存在，则load
                // Blocks until the editor has finished loading the part, so later input sees a
                // ready editor.
                editor.waitForIdle();
            }
        });
        // Runs synchronously, so the configuration is applied before the posted block attaches the
        // part.
        updateConfig();
    }

    private void updateConfig() {
        if (mEditor != null) {
            Context context = getContext();
            Configuration configuration = mEditor.getConfiguration();
            // Configuration bundles are read from assets/conf inside the app's own APK via a zip
            // URL.
            configuration.setStringArray("configuration-manager.search-path", new String[]{"zip://" + context.getPackageCodePath() + "!/assets/conf"});
            configuration.setString("lang", "math");
            configuration.setBoolean("convert.convert-on-double-tap", false);//关闭双击识别
            configuration.setBoolean("gesture.enable", true);
            // JIIX exports omit strokes, bounding boxes, glyphs, primitives and chars, which keeps
            // exported data to the recognised content.
            configuration.setBoolean("export.jiix.strokes", false);
            configuration.setBoolean("export.jiix.bounding-box", false);
            configuration.setBoolean("export.jiix.glyphs", false);
            configuration.setBoolean("export.jiix.primitives", false);
            configuration.setBoolean("export.jiix.chars", false);
            configuration.setBoolean("math.solver.enable", false);//禁止数字计算为表达式
            configuration.setString("content-package.temp-folder", context.getFilesDir().getPath() + File.separator + "tmp");
        }
    }

    public MathRecognitionListener getMathRecognitionListener() {
        return mListener;
    }

    public void setMathRecognitionListener(MathRecognitionListener listener) {
        this.mListener = listener;
    }

    public MathExportConfig getMathExportConfig() {
        return mathExportConfig;
    }

    public void setMathExportConfig(MathExportConfig mathExportConfig) {
        this.mathExportConfig = mathExportConfig;
    }

    public int getExportDelay() {
        return mExportDelay;
    }

    public void setExportDelay(int exportDelay) {
        this.mExportDelay = exportDelay;
    }

    public Editor getEditor() {
        return mEditor;
    }

    public boolean canUndo() {
        return mEditor != null && mEditor.canUndo();
    }

    public void undo() {
        if (mEditor != null) {
            mEditor.undo();
        }
    }

    public boolean canRedo() {
        return mEditor != null && mEditor.canRedo();
    }

    public void redo() {
        if (mEditor != null) {
            mEditor.redo();
        }
    }

    /**
     * Does nothing once the editor is closed; the point-event count in the input controller is
     * reset even when the editor was already empty.
     */
    public void clearContent() {
        if (mEditor != null && !mEditor.isClosed()) {
            if (!mEditor.isEmpty(null)) {
                mEditor.clear();
            }
            if (mMathInputController != null) {
                mMathInputController.clearPointEventSize();
            }
        }
    }

    /**
     * 导出latex
     */
    public void exportLatex() {
        // Without an exporter there is nothing to send, so the content is cleared at once to keep
        // the editor from filling up.
        if (mLatexExporter == null) {
            Log.e(TAG, "exportLatex and latexExporter is null");
            clearTask.run();
            return;
        }
        mLatexExporter.execute(executors, mathExportConfig, new IOutputReceiver() {
            @Override
            public void receive(String text) {
                // Text is dropped, and the editor is not cleared, when the view is hidden or the
                // result is null.
                if (mEditorView != null && mEditorView.isShown() && text != null) {
                    if (mListener != null) {
                        mListener.onMathRecognition(text);
                    }
                    // 清除组件数据
                    clearContent();
                }
            }

            @Override
            public void onEnd() {
                // After each export, if the editor ended up empty, the controller's point-event
                // count is reset so it matches the content.
                if (mEditor != null && !mEditor.isClosed() && mMathInputController != null) {
                    if (mEditor.isEmpty(null)) {
                        mMathInputController.clearPointEventSize();
                    }
                }
            }
        });
    }

    /**
     * These initializers run right after super() and before the constructor calls init, so they
     * are ready by the time touches can arrive.
     */
    private final ExecutorService executors = Executors.newSingleThreadExecutor();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Debounces exports: each new stroke pushes the export back, so the export runs only after
     * mExportDelay with no pen-down. For example, with a delay of 1000, an up at t=0 followed by a
     * down at t=600 cancels the export, and the next up re-arms it.
     */
    @Override
    public void onTouch(int event) {
        // Any pending clear is cancelled on every touch event, so it cannot wipe a stroke in
        // progress.
        mHandler.removeCallbacks(clearTask);
        switch (event) {
            case MotionEvent.ACTION_DOWN:
                mHandler.removeCallbacks(exportTask);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mHandler.postDelayed(exportTask, mExportDelay);
                break;
        }
    }

    /**
     * These are kept as fields so removeCallbacks can match the same Runnable instances that were
     * posted.
     */
    private final Runnable clearTask = this::clearContent;
    private final Runnable exportTask = this::exportLatex;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing null removes every pending callback on this handler, including a scheduled
        // export.
        mHandler.removeCallbacksAndMessages(null);
        // Interrupts any running export; the executor accepts no new work after this.
        executors.shutdownNow();
        if (mEditorView != null) {
            mEditorView.close();
        }
        if (contentPackage != null) {
            contentPackage.close();
            contentPackage = null;
        }
        if (contentPart != null) {
            contentPart.close();
            contentPart = null;
        }
    }

    /**
     * Editor errors are only logged; they reach neither the listener nor the content.
     */
    @Override
    public void onError(Editor editor, String blockId, EditorError error, String message) {
        Log.e(TAG, "onError");
    }

    @Override
    public void partChanging(Editor editor, ContentPart oldPart, ContentPart newPart) {

    }

    @Override
    public void partChanged(Editor editor) {

    }

    @Override
    public void contentChanged(Editor editor, String[] blockIds) {

    }

    @Override
    public void activeBlockChanged(Editor editor, String blockCandidate) {

    }

    @Override
    public void onSequenceOverFlow() {

    }

    @Override
    public void selectionChanged(Editor editor) {

    }
}
