/*
 * Builds and shows an AlertDialog around a NumberPicker that lists min to max in steps of step,
 * each rendered through a "%number%" pattern. The picker works on item indexes, so the selected
 * number is turned into an index, and on OK the index is turned back into a number for the
 * listener.
 */
package com.galdato.serenity4.view.form;

import android.content.Context;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import com.galdato.serenity4.R;

public class NumberPickerDialog {
    public interface Listener {
        void onNumberSelected(int number);
    }

    public static void show(Context context, String title, int selectedNumber, int min, int max, int step, String textPattern, Listener listener) {
        NumberPicker view = new NumberPicker(context);

        if (textPattern == null) {
            textPattern = "%number%";
        }

        // For example, min 0, max 10 and step 3 give 4 items: 0, 3, 6 and 9.
        int numberOfItems = ((max - min) / step) + 1;
        String[] items = new String[numberOfItems];
        int itemIndex = 0;

        for (int number = min; number <= max; number += step) {
            items[itemIndex] = textPattern.replace("%number%", String.valueOf(number));
            itemIndex++;
        }

        view.setDisplayedValues(items);
        view.setMaxValue(numberOfItems - 1);
        // Integer division snaps to the item at or below the number; with the example above, 7
        // selects index 2, which shows 6.
        view.setValue((selectedNumber - min) / step);

        new AlertDialog.Builder(context)
            .setTitle(title)
            .setView(view)
            .setPositiveButton(R.string.ok, (dialog, which) -> {
                // Turns the picked index back into its number, such as index 2 giving 0 + 3 × 2 =
                // 6. Cancel leaves the listener uncalled.
                listener.onNumberSelected(min + (step * view.getValue()));
            })
            .setNegativeButton(R.string.cancel, null)
            .show()
        ;
    }
}
