package serenity.billing;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A list of ProductItems.
 * 
 */
public class ProductList extends ArrayList<ProductItem> implements
		Serializable {

	/**
	 * Tells if a certain item has already been purchased.
	 * 
	 * @return true if the item has already been purchased
	 */
	public boolean isPurchased(String id) {
		// Items may share an id. True only if at least one item with that id is purchased.
		boolean purchased = false;
		for (ProductItem item : this) {
			if (item.getId().equals(id) && item.isPurchased()) {
				purchased = true;
				break;
			}
		}
		return purchased;
	}

	/**
	 * Finds a Item with a given purchase Id.
	 * 
	 * @param id
	 * @return item or null, if nothing was found
	 */
	public ProductItem findItem(String id) {
		// The first item with a matching id wins. A null id matches nothing.
		ProductItem foundItem = null;
		Iterator<ProductItem> iterator = iterator();
		while (iterator.hasNext()) {
			ProductItem item = iterator.next();
			if (item.getId().equals(id)) {
				foundItem = item;
				break;
			}
		}
		return foundItem;
	}

}
