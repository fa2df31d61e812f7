/*
 * Shows the empty_fragment layout and, when newInstance was given a color resource, paints the
 * layout's R.id.layout view with that color once the view exists.
 */
package com.galdato.serenity4.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.layout.Layout;

public class EmptyFragment extends SerenityFragment {

    public static EmptyFragment newInstance(@ColorRes int colorRes) {
        EmptyFragment fragment = new EmptyFragment();
        Bundle args = new Bundle();
        args.putInt("color", colorRes);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return Layout.forFragment(getContext())
                .resource(R.layout.empty_fragment)
                .get();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle fragmentArguments = getArguments();
        if (fragmentArguments != null) {
            // A missing argument reads as 0, which the check below skips, so a fragment created
            // without newInstance or with colorRes 0 keeps the layout's own background.
            @ColorRes int colorRes = fragmentArguments.getInt("color", 0);
            if (colorRes > 0) {
                View rootView = view.findViewById(R.id.layout);
                // The resource ID is resolved against the view's context, so the color follows
                // that context's configuration.
                rootView.setBackgroundColor(ContextCompat.getColor(view.getContext(), colorRes));
            }
        }
    }
}
