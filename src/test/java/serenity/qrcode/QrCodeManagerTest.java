/*
 * Checks that the QR image URL built from a string carries that string unchanged in its chl query
 * parameter and sets cht to qr.
 */
package serenity.qrcode;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QrCodeManagerTest {

    @Test
    public void theImageUrlCarriesTheWholeData() {
        // The data mixes ?, &, #, a space and an accent, so any of them lost or split by encoding
        // would fail the round trip through Uri.getQueryParameter.
        String data = "https://example.com/deal?id=7&lang=de#top Café";

        Uri url = Uri.parse(new QrCodeManager().createQrImageUrl(data));

        assertEquals(data, url.getQueryParameter("chl"));
        assertEquals("qr", url.getQueryParameter("cht"));
    }
}
