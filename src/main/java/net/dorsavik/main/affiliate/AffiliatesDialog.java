/*
 * Shows a cancelable dialog whose layout holds five tappable entries, each opening a browser on a
 * link built from string resources. The static show method creates the fragment and hands it to a
 * FragmentManager, then onCreateDialog inflates the layout and wires one click listener per entry.
 * Every listener passes a different string resource id to openBrowser, which builds the URL and
 * opens it.
 */
package net.dorsavik.main.affiliate;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.galdato.serenity4.navigation.BrowserManager;

import net.dorsavik.main.R;

public class AffiliatesDialog extends DialogFragment {

    public static void show(FragmentManager fm){
        AffiliatesDialog dialog = new AffiliatesDialog();
        dialog.show(fm, "affliatesDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Lets the back button and taps outside dismiss the dialog that DialogFragment shows from
        // the one returned below.
        setCancelable(true);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated with a null parent because the AlertDialog supplies the container once setView
        // is called.
        final View dialogView = inflater.inflate(R.layout.affiliates_dialog,null);

        View.OnClickListener travelsOnClickListener = v -> {
            openBrowser(R.string.travels_link);
        };

        View.OnClickListener hotelsOnClickListener = v -> {
            openBrowser(R.string.hotels_link);
        };

        View.OnClickListener flightsOnClickListener = v -> {
            openBrowser(R.string.flights_link);
        };

        View.OnClickListener rentalCarsOnClickListener = v -> {
            openBrowser(R.string.rental_cars_link);
        };

        View.OnClickListener cruisesOnClickListener = v -> {
            openBrowser(R.string.cruises_link);
        };

        dialogView.findViewById(R.id.travels).setOnClickListener(travelsOnClickListener);
        dialogView.findViewById(R.id.hotels).setOnClickListener(hotelsOnClickListener);
        dialogView.findViewById(R.id.flights).setOnClickListener(flightsOnClickListener);
        dialogView.findViewById(R.id.rental_cars).setOnClickListener(rentalCarsOnClickListener);
        dialogView.findViewById(R.id.cruises).setOnClickListener(cruisesOnClickListener);

        builder.setView(dialogView);

        return builder.create();
    }

    protected void openBrowser(int linkNameResId){
        // Substitutes the named link resource into the short_link_host template at its %short%
        // token, e.g. a template "h/%short%" with a link name "ab" gives "h/ab".
        String link = getString(R.string.short_link_host).replace("%short%", getString(linkNameResId));
        BrowserManager.get().openBrowser(getActivity(), link);
    }

}
