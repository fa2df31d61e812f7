/*
 * Collects views keyed by tag for a shared-element fragment transition. Putting a view sets the
 * tag as its transition name and keeps an application context, and addViewsToTransaction registers
 * each stored view under that name. add returns the holder so calls chain.
 */
package com.galdato.serenity4.view.holder;

import android.content.Context;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentTransaction;

public class SharedViewHolder extends ArrayMap<String, View> {
    Context context;

    public static SharedViewHolder create() {
        return new SharedViewHolder();
    }

    public SharedViewHolder add(String tag, View view) {
        put(tag, view);
        return this;
    }

    public SharedViewHolder addViewsToTransaction(FragmentTransaction fragmentTransaction) {
        for (View view: this.values()) {
            fragmentTransaction.addSharedElement(view, ViewCompat.getTransitionName(view));
        }
        return this;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public View put(String tag, View view) {
        ViewCompat.setTransitionName(view, tag);
        // Only the first put sets the context; later views never replace it.
        context = context != null ? context : view.getContext().getApplicationContext();
        return super.put(tag, view);
    }
}
