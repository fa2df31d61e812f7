package serenity.action.pending;

import android.content.Context;

import java.util.ArrayList;

import serenity.data.cache.SerializableCache;

/**
 * Runs the pending actions stored in a file.
 */
public class PendingActionManager {

	Context context;

	public PendingActionManager(Context context) {
		this.context = context;
	}

	/**
	 * Runs every action of the list stored under storageName; each action that ran without an
	 * exception is removed from the stored list.
	 */
	public void runAll(String storageName) {
		SerializableCache cache = new SerializableCache(context);
		PendingActionList actionList = (PendingActionList) cache.getSerializable(storageName);
		if (actionList != null) {
			for (String key : new ArrayList<>(actionList.keySet())) {
				try {
					actionList.get(key).run(context);
					actionList.remove(key);
				}
				catch (Exception exception) {
					exception.printStackTrace();
				}
			}
			cache.putSerializable(storageName, actionList);
		}
	}
}
