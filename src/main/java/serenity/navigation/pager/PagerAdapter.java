/*
 * Feeds a view pager from a PageList, where the count, fragment and title for each index come from
 * the page at that index. When the pager instantiates an item, the fragment it hands back is
 * written onto the matching page, so the list holds the fragment actually in use.
 */
package serenity.navigation.pager;

import android.app.FragmentManager;
import androidx.legacy.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

public class PagerAdapter extends FragmentStatePagerAdapter {
  /**
   * Every method except the constructor reads this list, so setPageList must be called before the
   * pager asks for pages.
   */
  PageList pageList;

  public void setPageList(PageList pageList) {
    this.pageList = pageList;
  }

  public PageList getPageList() {
    return pageList;
  }

  public void addPage(Page page) {
    pageList.add(page);
  }

  public Page getPage(int position) {
    return pageList.get(position);
  }

  public void insertPage(Page page, int position) {
    pageList.add(position, page);
  }

  public PagerAdapter(FragmentManager fm) {
    super(fm);
  }

  @Override
  public android.app.Fragment getItem(int position) {
    Page page = pageList.get(position);
    return page.fragment;
  }

  @Override
  public int getCount() {
    return pageList.size();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    Page page = pageList.get(position);
    return page.title;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    serenity.layout.Fragment fragment = (serenity.layout.Fragment)super.instantiateItem(container, position);
    pageList.setFragment(position, fragment);
    return fragment;
  }
}
