/*
 * Fetches a deal's additional images from the API inside UiLoader's fetch step and parses the JSON
 * answer into a DealImageList, which becomes the loader's model.
 */
package net.dorsavik.deal.detail;

import android.app.Activity;

import java.io.Serializable;

import net.dorsavik.deal.DealItem;
import net.dorsavik.deal.image.DealImageList;
import net.dorsavik.network.TravelDealsApi;

import serenity.data.UiLoader;
import serenity.data.UiLoaderCallbacks;

/**
 * Loads the additional images of a deal; the model is a DealImageList.
 */
public class DealDetailLoader extends UiLoader
{

	DealItem dealItem;

	public DealDetailLoader(Activity activity, UiLoaderCallbacks callbacks)
	{
		super(activity, callbacks);
	}

	/**
	 * Must be called before a load starts, since fetch reads the deal's id from this field.
	 */
	public void setDealItem(DealItem dealItem)
	{
		this.dealItem = dealItem;
	}

	@Override
	protected Serializable fetch(boolean isAdditive) throws Exception
	{
		return DealImageList.fromJson(new TravelDealsApi(getContext()).fetchDealImages(dealItem.getId()));
	}
}
