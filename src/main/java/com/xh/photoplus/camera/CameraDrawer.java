/*
 * Draws one camera frame, held in an external OES texture, across the whole viewport as two
 * triangles. Vertex and index data sit in direct buffers in native byte order, and the constructor
 * builds the shader program, so create and draw on the thread that owns the GL context. draw picks
 * one of two texture-coordinate sets for each call, and the front set flips each horizontal
 * coordinate of the back set, which mirrors the image.
 */
package com.xh.photoplus.camera;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.xh.photoplus.util.OpenGLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 把相机预览的外部纹理画满视图；后置相机帧顺时针转 90° 显示，前置相机再左右镜像
 */
public class CameraDrawer {
    private static final String VERTEX_SHADER =
            "attribute vec4 vPosition;\n" +
            "attribute vec2 inputTextureCoordinate;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main() {\n" +
            "    gl_Position = vPosition;\n" +
            "    textureCoordinate = inputTextureCoordinate;\n" +
            "}";
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform samplerExternalOES s_texture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(s_texture, textureCoordinate);\n" +
            "}";

    /**
     * Corners in clip space, two floats each, in the order top-left, bottom-left, bottom-right,
     * top-right.
     */
    private static final float[] VERTICES = {-1f, 1f, -1f, -1f, 1f, -1f, 1f, 1f};
    /**
     * One coordinate pair for each corner above, so the top-left corner samples (0, 1) and the
     * bottom-right corner samples (1, 0).
     */
    private static final float[] TEXTURE_BACK = {0f, 1f, 1f, 1f, 1f, 0f, 0f, 0f};
    private static final float[] TEXTURE_FRONT = {1f, 1f, 0f, 1f, 0f, 0f, 1f, 0f};
    /**
     * Two triangles, corners 0-1-2 and 0-2-3, that cover the full quad.
     */
    private static final short[] ORDER = {0, 1, 2, 0, 2, 3};

    private final FloatBuffer mVertexBuffer = floatBuffer(VERTICES);
    private final FloatBuffer mBackTextureBuffer = floatBuffer(TEXTURE_BACK);
    private final FloatBuffer mFrontTextureBuffer = floatBuffer(TEXTURE_FRONT);
    private final ByteBuffer mOrderBuffer;
    private final int mProgram;

    public CameraDrawer() {
        mOrderBuffer = ByteBuffer.allocateDirect(ORDER.length * 2).order(ByteOrder.nativeOrder());
        mOrderBuffer.asShortBuffer().put(ORDER);
        mOrderBuffer.position(0);
        mProgram = OpenGLUtils.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    public void draw(int textureId, boolean isFrontCamera) {
        // A program id of 0 is treated as unusable, and nothing is drawn.
        if (mProgram == 0) return;
        GLES20.glUseProgram(mProgram);
        // The sampler uniform is never set and keeps its default of 0, so the texture must be
        // bound on unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        int position = GLES20.glGetAttribLocation(mProgram, "vPosition");
        GLES20.glEnableVertexAttribArray(position);
        // Stride 8 is two floats of four bytes each.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 8, mVertexBuffer);
        int coordinate = GLES20.glGetAttribLocation(mProgram, "inputTextureCoordinate");
        GLES20.glEnableVertexAttribArray(coordinate);
        GLES20.glVertexAttribPointer(coordinate, 2, GLES20.GL_FLOAT, false, 8,
                isFrontCamera ? mFrontTextureBuffer : mBackTextureBuffer);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, ORDER.length, GLES20.GL_UNSIGNED_SHORT, mOrderBuffer);
        // Turns the arrays off again so later draws with other programs do not read these
        // pointers.
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coordinate);
    }

    private static FloatBuffer floatBuffer(float[] data) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(data);
        buffer.position(0);
        return buffer;
    }
}
