package serenity.data;

public class Md5Coder {

	/**
	 * MD5 of the text's UTF-8 bytes as 32 lowercase hex digits.
	 */
	public static String encodeString(String text) {
		return com.galdato.serenity4.converter.Md5Encoder.encode(text);
	}
}
