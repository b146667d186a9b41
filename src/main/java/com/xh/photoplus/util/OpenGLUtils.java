/*
 * GL helpers that need a current OpenGL ES 2.0 context on the calling thread.
 * getExternalOESTextureID creates one external texture with linear filtering and edge clamping.
 * createProgram compiles both shaders through loadShader and links them. It returns 0 when
 * compiling or linking fails, logging the info log.
 */
package com.xh.photoplus.util;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.xh.photoplus.log.PPLog;

/**
 * OpenGL ES 2.0 工具：相机预览用的外部纹理，着色器程序
 */
public class OpenGLUtils {
    private static final String TAG = "OpenGLUtils";

    /**
     * 生成一个 GL_TEXTURE_EXTERNAL_OES 纹理，供 SurfaceTexture 接收相机帧
     */
    public static int getExternalOESTextureID() {
        int[] texture = new int[1];
        GLES20.glGenTextures(1, texture, 0);
        // The texture must be bound for the parameter calls to apply to it, and it stays bound on
        // return.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture[0]);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return texture[0];
    }

    /**
     * 编译并链接顶点、片元着色器，失败返回 0
     */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        // A 0 from either shader stops before any program object is created.
        if (vertex == 0 || fragment == 0) return 0;
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            // The log is read before the program is deleted, because it can no longer be queried
            // afterwards.
            PPLog.e(TAG, "link program failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // A status of 0 means the compile failed, and the shader is deleted so that callers get
        // either 0 or a compiled shader.
        if (status[0] == 0) {
            PPLog.e(TAG, "compile shader failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
