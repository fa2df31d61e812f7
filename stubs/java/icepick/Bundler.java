package icepick;

/**
 * Stand-in for the icepick library's {@code icepick.Bundler} (not served by any Maven registry).
 * Type of the custom bundlers a $$Icepick injector hands to its {@link Injector.Helper}; the
 * injectors in this program register none.
 */
public interface Bundler<T> {
}
