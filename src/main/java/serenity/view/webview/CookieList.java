/*
 * Parses a cookie string like "a=1; b=2" into Cookie entries for one URL. A null string gives an
 * empty list.
 */
package serenity.view.webview;

import java.util.ArrayList;

public class CookieList extends ArrayList<Cookie> {

    public static CookieList createFromString(String url, String cookies) {
        CookieList cookieList = new CookieList();

        if (cookies != null) {
            try {
                String[] pairs = cookies.split("; ");

                for (int i = 0; i < pairs.length; i++) {
                    // The limit of 2 keeps any "=" inside a value. A pair without "=" throws, and
                    // the catch then keeps only the pairs parsed before it.
                    String[] keyValue = pairs[i].split("=", 2);
                    cookieList.add(new Cookie(url, keyValue[0], keyValue[1]));
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        return cookieList;
    }

}
