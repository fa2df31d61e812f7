package com.galdato.serenity4.validator;

/**
 * Decides whether loaded data is usable.
 */
public interface DataValidator {

    boolean isValid(Object data);
}
