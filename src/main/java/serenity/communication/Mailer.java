/*
 * Builds a mailto intent that carries the subject and body as extras, then starts it from the
 * stored context.
 */
package serenity.communication;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands a mail to the user's mail app, which sends it.
 */
public class Mailer
{
	Context context;

	public Mailer(Context context)
	{
		this.context = context;
	}

	public void sendMail(String to, String subject, String text)
	{
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// The stored context need not be an activity, and starting an activity from a non-activity
		// context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
