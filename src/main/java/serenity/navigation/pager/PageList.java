/*
 * Ordered list of pages; setFragment attaches a fragment at an index, returning false if that slot
 * holds null.
 */
package serenity.navigation.pager;

import java.util.ArrayList;

import serenity.layout.Fragment;

public class PageList extends ArrayList<Page> {
  public boolean setFragment(int position, Fragment fragment) {
    boolean result = false;
    Page page = get(position);
    if (page != null) {
      page.setFragment(fragment);
      result = true;
    }

    return result;
  }
}
