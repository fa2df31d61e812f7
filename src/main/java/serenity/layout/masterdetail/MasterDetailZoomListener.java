package serenity.layout.masterdetail;

/**
 * Hears when MasterDetailZoomer starts and ends a change of the master and detail weights.
 */
public interface MasterDetailZoomListener {

	void onZoomStart(float masterWeight, float detailWeight, float previousMasterWeight, float previousDetailWeight);

	void onZoomEnd(float masterWeight, float detailWeight, float previousMasterWeight, float previousDetailWeight);
}
