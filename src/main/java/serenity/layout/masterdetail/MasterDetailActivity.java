package serenity.layout.masterdetail;

import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;

import serenity.R;
import serenity.layout.actionbar.ActionBarActivity;

/**
 * Uses the master-detail layouts. All fragment, title and menu calls are passed to
 * MasterDetailManager.
 */
public abstract class MasterDetailActivity extends ActionBarActivity implements MasterDetailCallbacks {
	
	MasterDetailManager masterDetailManager;
	
	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		// Runs after super.init(), because the manager setup uses the action bar manager, which
		// needs the inflated toolbar.
		createMasterDetailManager();		
	}
	
	@Override
	protected int getLayout() {
		return hasNavigationDrawer() ? R.layout.master_detail_drawer : R.layout.master_detail;
	}
	
	protected void createMasterDetailManager() {
		masterDetailManager = new MasterDetailManager(this);
		// The action bar icon is animated only when there is a drawer and the API level is 21 or
		// higher.
		if(doesAnimateActionBarIcon()) {
			masterDetailManager.setAnimateActionBarIcon(true);
			getActionBarManager().setNavigationIcon();
		}
		
		masterDetailManager.setCallbacks(this);

		setSinglePaneAnimation(masterDetailManager);
		setDualPaneAnimation(masterDetailManager);
	}
	
	protected boolean doesAnimateActionBarIcon() {
		return hasNavigationDrawer() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}
	
	/**
	 * Empty hook. Subclasses override this and setDualPaneAnimation to configure transitions on
	 * the manager.
	 */
	protected void setSinglePaneAnimation(MasterDetailManager masterDetailManager) {
		
	}
	
	protected void setDualPaneAnimation(MasterDetailManager masterDetailManager) {
		
	}
	
	public MasterDetailManager getMasterDetailManager() {
		return masterDetailManager;
	}
	
	public boolean hasMasterDetailManager() {
		return masterDetailManager != null;
	}
	
	public void onFragmentReady(Fragment fragment) {
		masterDetailManager.onFragmentReady(fragment);
	}
	
	public boolean createOptionsMenu(Menu menu, int menuResId) {
		// Menu inflation goes through the manager. This overload always reports the menu as
		// created.
		masterDetailManager.createOptionsMenu(menu, menuResId);
		return true;
	}

	public boolean createOptionsMenu(Menu menu, int menuResId, Fragment fragment) {
		return masterDetailManager.createOptionsMenu(menu, menuResId, fragment);
	}

	public void setMasterFragment(Fragment fragment) {
		setMasterFragment(fragment , null);
	}
	
	public void setMasterFragment(Fragment fragment, String tag) {
		masterDetailManager.setMasterFragment(fragment, tag);
	}
	
	public void setDetailFragment(Fragment fragment, boolean userHasSelected) {
		setDetailFragment(fragment, userHasSelected, null);
	}
	
	public void setDetailFragment(Fragment fragment, boolean userHasSelected, String tag) {
		masterDetailManager.setDetailFragment(fragment, userHasSelected, tag);
	}
	
	/**
	 * Set custom detail title in dual pane mode.
	 * Overrides the default title set.
	 * 
	 * @param title Custom title
	 */
	public void setDetailTitle(String title) {
		masterDetailManager.setDetailTitle(title);
	}
	
	public void setMasterTitle(String title) {
		masterDetailManager.setMasterTitle(title);
	}

	/**
	 * Callback to determine if the detail fragment should be updated with a new model,
	 * by determining whether the user has chosen a detail yet.
	 * 
	 * @param key Key of the model in the {@link serenity.data.ModelList}
	 * @param model Model object which will be the new DetailFragment's subject
	 * @return Whether to update detailFragment
	 */
	public boolean shouldUpdateDetail(String key, Object model) {
		// By default a new model replaces the detail only while the user has not picked one, so
		// automatic updates never override a user's choice.
		return !getMasterDetailManager().hasUserSelected();
	}
	
	/**
	 * Adds a new Model to the model list and recreates the Detail portion
	 * if appropriate
	 * 
	 * @param model
	 */
    public void setNewDetail(String key, Object model) {
		if (shouldUpdateDetail(key, model)) {
            updateDetail(key, model);
        }
    }


    public void updateDetail(String key, Object model) {
		// The model is always stored. The detail fragment is rebuilt only in dual pane mode; in
		// single pane mode it appears only through showDetail().
		addModel(key, model);
		if (getMasterDetailManager().isDualPane()) createDetailFragment(false);
	}
	
	/**
	 * Forces a new DetailFragment to be shown with the given Object as its model,
	 * by calling createDetailFragment(true).
	 * 
	 * @param model
	 */
	public void showDetail(String key, Object model) {
		addModel(key, model);
		// True marks the detail as chosen by the user.
		createDetailFragment(true);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The manager exists only once init() has run.
		if(hasMasterDetailManager()) masterDetailManager.onSaveInstanceState(outState);
	}

}
