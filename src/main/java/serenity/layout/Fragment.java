package serenity.layout;

import android.os.Bundle;
import android.view.Menu;

import serenity.layout.actionbar.ActionBarActivity;
import serenity.layout.masterdetail.MasterDetailActivity;
import serenity.tracking.GoogleAnalytics;

/**
 * Base fragment of the ActionBarActivity screens. It has an options menu, reads its arguments in
 * onCreate, reports itself ready to a master-detail activity once its view is created, and
 * reports its screen to analytics on resume unless isTrackable() says no.
 */
public class Fragment extends android.app.Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        loadArguments();
    }

    /**
     * Hook to read getArguments(); runs in onCreate.
     */
    protected void loadArguments() {
    }

    /**
     * Hook for subclasses that restore their state themselves; the base never calls it.
     */
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof MasterDetailActivity) {
            ((MasterDetailActivity) getActivity()).onFragmentReady(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isTrackable()) {
            GoogleAnalytics.getInstance(getActivity()).trackScreen(getClass().getSimpleName());
        }
    }

    /**
     * Reloads the fragment's content; nothing to reload here.
     */
    public void refresh(boolean showAnimation) {
    }

    public boolean isTrackable() {
        return true;
    }

    public ActionBarActivity getActionBarActivity() {
        return (ActionBarActivity) getActivity();
    }

    /**
     * In a master-detail activity the title goes to this fragment's pane.
     */
    public void setTitle(String title) {
        if (getActivity() instanceof MasterDetailActivity) {
            ((MasterDetailActivity) getActivity()).getMasterDetailManager().setTitle(title, this);
        }
        else {
            getActivity().setTitle(title);
        }
    }

    public void setDetailTitle(String title) {
        if (getActivity() instanceof MasterDetailActivity) {
            ((MasterDetailActivity) getActivity()).setDetailTitle(title);
        }
        else {
            getActivity().setTitle(title);
        }
    }

    public boolean createOptionsMenu(Menu menu, int menuResId) {
        return getActionBarActivity().createOptionsMenu(menu, menuResId, this);
    }
}
