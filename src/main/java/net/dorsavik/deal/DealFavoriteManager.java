package net.dorsavik.deal;

import android.content.Context;

import serenity.favorite.FavoriteManager;

/**
 * The favorite deals of the older detail screen, kept by the base library's FavoriteManager.
 */
public class DealFavoriteManager extends FavoriteManager {

    public DealFavoriteManager(Context context) {
        super(context);
    }
}
