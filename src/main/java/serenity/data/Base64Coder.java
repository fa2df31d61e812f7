package serenity.data;

public class Base64Coder {

	/**
	 * Base64 of the text's UTF-8 bytes, e.g. "abc" gives "YWJj".
	 */
	public static String encodeString(String text) {
		return com.galdato.serenity4.converter.Base64Coder.get().encodeString(text);
	}
}
