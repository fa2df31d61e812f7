/*
 * Supplies the LegalLiveData for the type given in the fragment arguments, taking it from
 * LiveDataCache under a key built from the type.
 */
package net.dorsavik.main.legal;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;
import com.galdato.serenity4.model.LiveDataCache;

public class LegalViewModel extends ViewModel implements BundledArguments {

    // -------------------------------------------------------------------------------------------
    // Variables
    LegalLiveData legalLiveData;

    // -------------------------------------------------------------------------------------------
    // BundledArguments
    @Override
    public void createWithArguments(Bundle args) {
        Legal.Type type = (Legal.Type) args.getSerializable("type");

        // The key contains the type, so each type has its own entry. getLegalLiveData returns null
        // until this method has run.
        legalLiveData = LiveDataCache.getInstance().apply("legal:" + type,
                () -> new LegalLiveData(type));
    }

    // -------------------------------------------------------------------------------------------
    // Public Methods
    public LegalLiveData getLegalLiveData() {
        return legalLiveData;
    }
}
