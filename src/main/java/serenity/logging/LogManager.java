/*
 * Reads the device log through logcat, keeps the lines that match a regular expression and mails
 * them with Mailer; getMessageList does the reading and filtering, getMessagesAsString joins its
 * result, and sendMessageListByMail sends that text.
 */
package serenity.logging;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Pattern;

import serenity.communication.Mailer;

/**
 * Reads the application log messages and sends them by mail
 *
 */
public class LogManager
{
	Context context;

	public LogManager(Context context)
	{
		this.context = context.getApplicationContext();
	}

	public ArrayList<String> getMessageList(String tagFilter)
	{
		ArrayList<String> messageList = new ArrayList<>();

		try
		{
			// The -d option dumps the current buffer and exits, so the read loop ends at end of
			// stream instead of following the log.
			Process process = Runtime.getRuntime().exec("logcat -d");
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

			// find() accepts a match anywhere in the line; a null or invalid filter throws here,
			// and the catch then returns an empty list.
			Pattern tagPattern = Pattern.compile(tagFilter, 0);
			String line;

			while ((line = bufferedReader.readLine()) != null)
			{
				if (tagPattern == null || tagPattern.matcher(line).find())
				{
					messageList.add(line);
				}
			}
			bufferedReader.close();
			process.destroy();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return messageList;
	}

	public String getMessagesAsString(String tagFilter)
	{
		String result = "";
		ArrayList<String> messageList = getMessageList(tagFilter);
		for (String message : messageList)
		{
			result += message + "\n";
		}
		return result;
	}

	public void sendMessageListByMail(String tagFilter, String to, String subject)
	{
		String data = getMessagesAsString(tagFilter);
		Mailer mailer = new Mailer(context);
		mailer.sendMail(to, subject, data);
	}
}
