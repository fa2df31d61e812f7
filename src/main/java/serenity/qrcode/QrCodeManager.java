/*
 * Builds chart-service URLs that draw a QR image of given text, and works with an external scanner
 * app. It can check whether the scanner package is installed, open the store page to install it,
 * or launch its scan screen for a result.
 */
package serenity.qrcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import serenity.app.AppManager;

public class QrCodeManager
{
	public static final int QR_IMAGE_WIDTH = 200;
	public static final int QR_IMAGE_HEIGHT = 200;
		
	public static final String CHART_TYPE = "qr";
	public static final String QR_APP_PACKAGE = "com.google.zxing.client.android";
	
	public String createQrImageUrl(String data)
	{
		return createQrImageUrl(QR_IMAGE_WIDTH, QR_IMAGE_HEIGHT, data);
	}
	
	public String createQrImageUrl(int imageWidth, int imageHeight, String data)
	{
		// The data is URI-encoded so spaces or '&' cannot break the query; the defaults give
		// chs=200x200.
		return "http://chart.apis.google.com//chart?chs="+imageWidth+"x"+imageHeight+"&cht="+CHART_TYPE+"&chl="+Uri.encode(data);		
	}
	
	public boolean isQrScannerInstalled(Context context)
	{
		AppManager appManager = AppManager.getInstance(context);
		return appManager.isAppInstalled(QR_APP_PACKAGE);
	}
	
	public void launchQrScanner(Activity activity, int requestCode)
	{
		Intent intent=new Intent("com.google.zxing.client.android.SCAN");
		intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
		// The scan result returns to the activity's onActivityResult under the same requestCode.
		activity.startActivityForResult(intent, requestCode);
	}
	
	public void installQrScanner(Context context)
	{
	    AppManager appManager = AppManager.getInstance(context);
	    appManager.startPlayStore(QR_APP_PACKAGE);
	}
}
