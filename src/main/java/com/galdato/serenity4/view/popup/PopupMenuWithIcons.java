/*
 * Extends the platform PopupMenu so that its items display their icons. Before each show it uses
 * reflection to find the private field "mPopup" on its parent class. It then calls
 * setForceShowIcon(true) on the helper object stored there. Any failure along the way is printed,
 * and the menu shows without that change.
 */
package com.galdato.serenity4.view.popup;

import android.content.Context;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class PopupMenuWithIcons extends android.widget.PopupMenu {

    public PopupMenuWithIcons(Context context, View anchor) {
        super(context, anchor);
    }

    public PopupMenuWithIcons(Context context, View anchor, int gravity) {
        super(context, anchor, gravity);
    }

    protected void forceIcons() {

        try {

            Field[] fields = this.getClass().getSuperclass().getDeclaredFields();

            for (Field field : fields) {

                if ("mPopup".equals(field.getName())) {

                    field.setAccessible(true);

                    Object menuPopupHelper = field.get(this);

                    // getMethod only finds public methods, including inherited ones, on the
                    // helper's runtime class.
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());

                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);

                    setForceIcons.invoke(menuPopupHelper, true);

                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        // Runs on every show, so icons are forced on whichever helper the menu holds at that
        // moment.
        forceIcons();
        super.show();
    }

    public PopupMenuWithIcons(Context context, View anchor, int gravity, int popupStyleAttr, int popupStyleRes) {
        super(context, anchor, gravity, popupStyleAttr, popupStyleRes);
    }
}
