package com.myscript.iink;

/**
 * Stand-in for the MyScript iink SDK (commercial native engine, not served by any registry):
 * a plain engine that keeps the ink it is given and recognises nothing.
 */
public class Engine {
    private Engine() {
    }

    public static Engine create() {
        return new Engine();
    }

    public ContentPackage createPackage(java.io.File file) throws java.io.IOException {
        return new ContentPackage();
    }

    public ParameterSet createParameterSet() {
        return new ParameterSet();
    }

    public Editor createEditor() {
        return new Editor(this);
    }
}
