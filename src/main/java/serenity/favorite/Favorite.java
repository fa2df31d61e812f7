package serenity.favorite;

import java.io.Serializable;

/**
 * An item that FavoriteManager keeps; items with the same favorite id are the same favorite.
 */
public interface Favorite extends Serializable {

    String getFavoriteId();
}
