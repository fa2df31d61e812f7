/*
 * A list of Favorite items that can also be built from an untyped list, casting each element to
 * Favorite and ignoring null or empty input.
 */
package serenity.favorite;

import java.io.Serializable;
import java.util.ArrayList;

public class FavoriteList extends ArrayList<Favorite> implements Serializable {

    public FavoriteList() {
    }

    public FavoriteList(final ArrayList<Object> list) {
        if (list != null && !list.isEmpty()) {
            for (Object object : list) {
                add((Favorite) object);
            }
        }
    }
}
