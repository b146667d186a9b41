package com.myscript.iink;

/**
 * Stand-in for the MyScript iink SDK (commercial native engine, not served by any registry):
 * a plain engine that keeps the ink it is given and recognises nothing.
 */
public class ContentPart {
    private final String type;

    ContentPart(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void close() {
    }
}
