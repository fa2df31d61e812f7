/*
 * Saves and restores HomeFragment's isSearchButtonVisible flag in a Bundle through Icepick, under
 * a name prefixed with this class's name. save lets the superclass write first, and restore reads
 * the flag before the superclass.
 */
package net.dorsavik.main.home;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class HomeFragment$$Icepick<T extends net.dorsavik.main.home.HomeFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("net.dorsavik.main.home.HomeFragment$$Icepick.", BUNDLERS);
  @Override public void restore(T target, Bundle state) {
    // With a null Bundle nothing is restored, so the field keeps its default false.
    if (state == null) return;
    target.isSearchButtonVisible = H.getBoolean(state, "isSearchButtonVisible");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "isSearchButtonVisible", target.isSearchButtonVisible);
  }
}
