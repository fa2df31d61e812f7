package serenity.layout.masterdetail;

import android.app.Fragment;

/**
 * Implemented by the master-detail activity: MasterDetailManager asks it for the fragments.
 */
public interface MasterDetailCallbacks {

	void createMasterFragment();

	/**
	 * @param userHasSelected whether the user chose the detail
	 */
	void createDetailFragment(boolean userHasSelected);

	boolean isDetailFragment(Fragment fragment);
}
