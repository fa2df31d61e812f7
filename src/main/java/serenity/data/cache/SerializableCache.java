package serenity.data.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Allows to store serializable objects into a persistent cache within the private app memory space. This should only be
 * used, if SharedPreferences cannot be used.
 *
 */
public class SerializableCache {

	/**
	 * Holds the application context, not the caller's, so a long-lived cache does not keep an
	 * activity alive.
	 */
	Context context;

	public SerializableCache (Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Puts a Serializable into the cache.
	 *
	 * @param name
	 * @param data
	 */
	public void putSerializable (String name, Serializable data) {
		try {
			FileOutputStream output;
			// The name becomes a file in getFilesDir(). That is the directory openFileOutput
			// writes to, so the name must not contain path separators.
			File file = new File (context.getFilesDir(), name);
			// test if the file exists, if not, we need to create it
			if (!file.exists()) {
				file.createNewFile();
			}
			// MODE_PRIVATE replaces any earlier contents of this file.
			output = context.openFileOutput (name, Context.MODE_PRIVATE);
			try {
				ObjectOutputStream outputStream = new ObjectOutputStream (output);
				outputStream.writeObject (data);
				outputStream.close();
			} finally {
				output.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns a Serializable from the cache.
	 *
	 * @param name
	 * @return data (a Serializable) or null, if there was no such file
	 */
	public Serializable getSerializable (String name) {
		Serializable result = null;
		// Returns null both when no file exists and when reading or deserializing fails.
		if (contains (name)) {
			try {
				FileInputStream input = context.openFileInput (name);
				try {
					ObjectInputStream inputStream = new ObjectInputStream (input);
					result = (Serializable) inputStream.readObject();
					inputStream.close();
				} finally {
					input.close();
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Checks if the cache contains a certain item.
	 *
	 * @param name
	 * @return true, if it's in the cache
	 */
	public boolean contains (String name) {
		boolean result = false;
		try {
			File file = new File (context.getFilesDir(), name);
			result = file.exists();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Removes a item form the cache.
	 *
	 * @param name
	 */
	public void remove (String name) {
		if (contains (name)) {
			try {
				File file = new File (context.getFilesDir(), name);
				// The delete result is ignored. contains() may still be true afterwards.
				file.delete();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
