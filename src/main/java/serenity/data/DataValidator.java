package serenity.data;

/**
 * Checks raw data; getMessage tells why the last data was not valid.
 */
public interface DataValidator {

	boolean isValid(Object data);

	String getMessage();
}
