/*
 * Builds on the master-detail activity by showing fragments as layers in the layer frame, through
 * a layer manager created on first use. Layers dim the background and are set to be removed on
 * back press. The layer state is restored in init and saved in onSaveInstanceState.
 */
package serenity.layout.masterdetail;

import android.os.Bundle;

import serenity.R;
import serenity.layout.Fragment;
import serenity.layout.LayerManager;

public abstract class MasterDetailLayerActivity extends MasterDetailActivity {
	
	LayerManager layerManager;
	
	public static final int LAYER_FRAME_ID = R.id.layer_frame;

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		// Runs after super.init, which has already called setContentView with the layer layout, so
		// the layer frame exists before any layer state is restored.
		getLayerManager().onRestoreInstanceState(savedInstanceState);		
	}
	
	@Override
	protected int getLayout() {
		return hasNavigationDrawer() ? R.layout.master_detail_layer_drawer : R.layout.master_detail_layer;
	}
	
	public LayerManager getLayerManager() {
		// Any caller, including init, gets the same instance once it has been created.
		if(layerManager == null) {
			layerManager = createLayerManager();
		}
		return layerManager;
	}	

	protected LayerManager createLayerManager() {
		LayerManager layerManager = new LayerManager(this);
		layerManager.setDimBackground(true);
		layerManager.setRemoveOnBackPressed(true);
		return layerManager;
	}
	
	public void showLayer(Fragment fragment) {
		getLayerManager().showLayer(LAYER_FRAME_ID, fragment);
	}
	
	public void showLayer(Fragment fragment, String tag) {
		getLayerManager().showLayer(LAYER_FRAME_ID, fragment, tag);
	}
	
	/**
	 * Convenience method which calls {@linkplain LayerManager#closeLayer(int)}
	 */
	public void closeLayer() {
		getLayerManager().closeLayer(LAYER_FRAME_ID);
	}
	
	/**
	 * Convenience method which calls {@linkplain LayerManager#hasLayer(int)}
	 */
	public boolean isLayerShown() {
		return getLayerManager().hasLayer(LAYER_FRAME_ID);
	}
		
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Runs after the model list and master-detail state are saved, in the same Bundle.
		getLayerManager().onSaveInstanceState(outState);
	}
}
