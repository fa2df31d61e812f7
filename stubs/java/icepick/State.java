package icepick;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the icepick library's {@code icepick.State} (frankiesardo/icepick, not served by any
 * Maven registry). Marks a field that {@link Icepick} saves and restores with the instance state.
 * Kept at runtime so that Icepick can find the fields of classes without a $$Icepick injector.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface State {
}
