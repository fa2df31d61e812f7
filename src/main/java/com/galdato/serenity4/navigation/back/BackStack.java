package com.galdato.serenity4.navigation.back;

import java.util.ArrayList;

/**
 * Items that want a back press, last added first. A press takes the top item off and asks it;
 * an item that wants the following presses too adds itself again.
 */
public class BackStack {

	ArrayList<Item> itemList = new ArrayList<>();

	public void add(Item item) {
		itemList.add(item);
	}

	/**
	 * Returns false when the stack is empty or the top item did not consume the press.
	 */
	public boolean popBackStack() {
		if (itemList.isEmpty()) {
			return false;
		}
		Item item = itemList.remove(itemList.size() - 1);
		return item.onBackPressed();
	}

	public void remove(Item item) {
		itemList.remove(item);
	}

	public interface Item {

		/**
		 * Returns true when the press was consumed.
		 */
		boolean onBackPressed();
	}
}
