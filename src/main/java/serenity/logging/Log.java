package serenity.logging;

/**
 * Logs through the base library's log, so the app's logging flag applies here too.
 */
public class Log
{

	public static void d(String tag, String message)
	{
		com.galdato.serenity4.app.log.Log.d(tag, message);
	}

	public static void e(String tag, String message)
	{
		com.galdato.serenity4.app.log.Log.e(tag, message);
	}
}
