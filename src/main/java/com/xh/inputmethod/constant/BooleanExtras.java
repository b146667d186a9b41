package com.xh.inputmethod.constant;

/**
 * Keys of the boolean settings the app hands to the input method.
 */
public interface BooleanExtras {

    /** Whether the input method offers word suggestions. */
    String SUGGESTION_ENABLE = "SuggestionEnable";
}
