package serenity.billing;

import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Build a product item from a JSON String
 * 
 * 
 */
public class ProductItemBuilder {

	/**
	 * Build item from JSON object
	 * 
	 * @param object
	 * @return ProductItem
	 */
	public ProductItem buildItem(
		final JSONObject object) {

		return buildItem(object, new ProductItem());
	}

	/**
	 * Build item from JSON object
	 * 
	 * @param object
	 * @param item
	 * @return ProductItem
	 */
	public ProductItem buildItem(
		final JSONObject object,
		ProductItem item) {

		String temp = null;
		long tempLong = 0;

		item.setId(object.optString("productId"));
		item.setType(object.optString("type"));

		temp = object.optString("price_amount_micros");
		if (temp != null && !temp.equals("")) {
			item.setPrice(Double.valueOf(temp) / 1000000);
		}

		item.setPriceUnit(object.optString("price_currency_code"));
		item.setTitle(object.optString("title"));
		item.setDescription(object.optString("description"));
		item.setOrderId(object.optString("orderId"));

		tempLong = object.optLong("purchaseTime");
		if (tempLong > 0) {
			item.setPurchaseTime(
				new SimpleDateFormat("yyyy-MM-dd").format(tempLong)
			);
		}

		item.setPurchaseState(object.optInt("purchaseState", -1));
		item.setPurchaseToken(object.optString("purchaseToken"));

		item.setIsAutoRenewing(object.optBoolean("autoRenewing"));

		return item;
	}

	/**
	 * Build list from Bundle object
	 * 
	 * @param bundle
	 * @param listExtra
	 * @return ProductList
	 */
	public ProductList buildList(
		final Bundle bundle,
		final String listExtra) throws Exception {

		ProductList list = new ProductList();

		int response = bundle.getInt("RESPONSE_CODE");

		if (response == 0) {

			ArrayList<String> items = bundle.getStringArrayList(listExtra);
			list = buildList(items);
		}

		return list;
	}

	/**
	 * Build list from JSON object list
	 * 
	 * @param items
	 * @return ProductList
	 */
	public ProductList buildList(
		final ArrayList<String> items) throws Exception {

		ProductList list = new ProductList();

		for (String jsonItem : items) {

			JSONObject object = new JSONObject(jsonItem);
			list.add(buildItem(object));
		}

		return list;
	}
}
