package com.myscript.iink;

/**
 * Stand-in for the MyScript iink SDK (commercial native engine, not served by any registry):
 * a plain engine that keeps the ink it is given and recognises nothing.
 */
public class Renderer {
    private float offsetX;
    private float offsetY;
    private float scale = 1;

    public void setViewOffset(float x, float y) {
        offsetX = x;
        offsetY = y;
    }

    public void setViewScale(float scale) {
        this.scale = scale;
    }
}
