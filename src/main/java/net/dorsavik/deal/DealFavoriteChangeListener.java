package net.dorsavik.deal;

/**
 * Implemented by the activity that shows a deal's detail.
 */
public interface DealFavoriteChangeListener {

    void onFavoriteChanged(boolean isFavorite);

    void onFavoriteChangeSaved(boolean isFavorite);
}
