package com.galdato.serenity4.model.loader;

import androidx.fragment.app.Fragment;

import com.galdato.serenity4.model.LoadableLiveData;
import com.galdato.serenity4.model.loader.network.FragmentLoadHandler;

/**
 * Wires a fragment's load, empty and error layouts, swipe refresh and dialogs to a live data.
 */
public class LoadHandling
{

    /**
     * Call once the fragment's view exists (from onViewCreated on).
     */
    public static FragmentLoadHandler forFragment(Fragment fragment, LoadableLiveData liveData)
    {
        return FragmentLoadHandler.register(fragment, liveData);
    }
}
