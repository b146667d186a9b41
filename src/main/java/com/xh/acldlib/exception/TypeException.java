/*
 * Checked exception that carries only a message, so callers must catch or declare it.
 */
package com.xh.acldlib.exception;

/**
 * Description：自定义返回的Exception 父类是Exception
 * <p>
 */
public class TypeException extends Exception{

    private static final long serialVersionUID = -6716702154705908352L;
    public TypeException(String message) {
        super(message);
    }

}
