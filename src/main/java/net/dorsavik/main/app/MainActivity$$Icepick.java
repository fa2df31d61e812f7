/*
 * Saves MainActivity's layoutAdapter into a Bundle as a Serializable under the key "layoutAdapter"
 * and reads it back on restore, while the superclass injector handles any other state.
 */
package net.dorsavik.main.app;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

import net.dorsavik.main.layout.LayoutAdapter;

public class MainActivity$$Icepick<T extends MainActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final Injector.Helper H = new Injector.Helper("net.dorsavik.main.app.MainActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle means a fresh start, so the field keeps the instance the activity constructor
    // made.
    if (state == null) {
      return;
    }

    target.layoutAdapter = (LayoutAdapter) H.getSerializable(state, "layoutAdapter");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);

    H.putSerializable(state, "layoutAdapter", target.layoutAdapter );
  }
}
