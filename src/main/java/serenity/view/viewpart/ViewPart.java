/*
 * Contract for a content piece that builds its views through a LayoutInflater.
 */
package serenity.view.viewpart;

import android.view.LayoutInflater;

public interface ViewPart {

    public boolean inflate(LayoutInflater inflater);

}
