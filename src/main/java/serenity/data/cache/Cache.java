package serenity.data.cache;

/**
 * A store of named values; SharedPreferenceCache is the one kind in this program.
 */
public interface Cache {
}
