/*
 * Holds one in-app product's catalogue data and, once bought, its purchase data, filled field by
 * field through setters. Only the id has a getter, and isPurchased derives the bought state from
 * the stored purchase state.
 */
package serenity.billing;

import java.io.Serializable;

/**
 * An in-app product and its purchase, as the billing service describes it.
 */
public class ProductItem implements Serializable {

	String id;
	String type;
	double price;
	/**
	 * The unit of price is stored apart from the number, so formatting both together is left to
	 * the caller.
	 */
	String priceUnit;
	String title;
	String description;
	String orderId;
	/**
	 * Kept as text; nothing here parses or checks it.
	 */
	String purchaseTime;
	/**
	 * isPurchased compares this against 0, and an int field left unset is also 0, so an item whose
	 * state was never set reads as purchased.
	 */
	int purchaseState;
	String purchaseToken;
	boolean isAutoRenewing;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Purchase state 0 is purchased; the builder sets -1 for a product without a purchase.
	 */
	public boolean isPurchased() {
		return purchaseState == 0;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setPriceUnit(String priceUnit) {
		this.priceUnit = priceUnit;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setPurchaseTime(String purchaseTime) {
		this.purchaseTime = purchaseTime;
	}

	public void setPurchaseState(int purchaseState) {
		this.purchaseState = purchaseState;
	}

	public void setPurchaseToken(String purchaseToken) {
		this.purchaseToken = purchaseToken;
	}

	public void setIsAutoRenewing(boolean isAutoRenewing) {
		this.isAutoRenewing = isAutoRenewing;
	}
}
