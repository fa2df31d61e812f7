/*
 * Builds the Retrofit service the app uses to call the travel deals backend, and keeps it and its
 * OkHttp client in static fields. init must run first: it fills the static device fields, reads
 * the development flag and then creates the service, whose base host depends on that flag. Each
 * request then passes through interceptors that append those device fields as query parameters and
 * add JSON headers. When app logging is on, a basic logging interceptor follows them.
 */
package net.dorsavik.main.network;

import android.content.Context;

import com.galdato.serenity4.ad.AdvertisingIdManager;
import com.galdato.serenity4.app.Application;
import com.galdato.serenity4.app.device.DeviceManager;
import com.galdato.serenity4.app.version.AppVersionManager;
import com.serjltt.moshi.adapters.FallbackOnNull;
import com.serjltt.moshi.adapters.Wrapped;
import com.squareup.moshi.Moshi;

import java.util.Collections;
import java.util.Locale;

import net.dorsavik.main.R;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.TlsVersion;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public class Api {

    public static final String OS_NAME = "Android";
    /**
     * Chooses between the development and production host in createService. init sets it from a
     * boolean resource before the service is built.
     */
    public static boolean isDevelopment;

    /**
     * Device and app values that the parameter interceptor reads on every request, so a later
     * change reaches the calls that follow. They are null until initDefaultParameters assigns
     * them.
     */
    public static String uniqueId;
    public static String deviceId;
    public static String deviceName;
    public static String systemCountryCode;
    public static String appVersion;
    public static String advertisingId;

    public static TravelDealsApi traveldeals;
    public static OkHttpClient client;

    protected Interceptor createDefaultParameterInterceptor(Context context) {
        return chain -> {

            Request request = chain.request();

            // Rebuilds each request URL with six device parameters appended after any the call
            // already set. addQueryParameter appends, so a call that passes one of these names
            // sends it twice.
            HttpUrl url = request.url().newBuilder()
                    .addQueryParameter("uniqueId", uniqueId)
                    .addQueryParameter("osName", OS_NAME)
                    .addQueryParameter("version", appVersion)
                    .addQueryParameter("deviceName", deviceName)
                    .addQueryParameter("deviceId", deviceId)
                    .addQueryParameter("lCountryCode", systemCountryCode)
                    .build();

            request = request.newBuilder().url(url).build();

            return chain.proceed(request);
        };
    }

    protected Interceptor createDefaultHeaderInterceptor(Context context) {
        return chain -> {
            Request request = chain.request();

            // addHeader appends rather than replaces, so a request that already declares one of
            // these headers carries both values.
            Request.Builder builder = request.newBuilder()
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Accept", "application/json");

            request = builder.build();

            return chain.proceed(request);
        };
    }

    protected Interceptor createLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BASIC logs only the request and response lines, without headers or bodies.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        return interceptor;
    }

    protected TravelDealsApi createService(Context context) {
        // The base URL is picked from the development flag when the service is built. init must
        // therefore set isDevelopment before this runs, and changing the flag later does not
        // affect the built service.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(context.getString(isDevelopment ? R.string.api_dev_host : R.string.api_host))
                .addConverterFactory(MoshiConverterFactory.create(getMoshi()))
                .client(client = getClient(context))
                .build();

        return retrofit.create(TravelDealsApi.class);
    }

    protected ConnectionSpec createConnectionSpecs(Context context) {
        // Restricts connections to TLS 1.2 with three AES-128-GCM suites. Because this is the
        // client's only spec, plain HTTP URLs and servers lacking these suites fail to connect.
        return new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                .tlsVersions(TlsVersion.TLS_1_2)
                .cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256)
                .build();
    }

    protected OkHttpClient getClient(Context context) {

        ConnectionSpec spec = createConnectionSpecs(context);
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectionSpecs(Collections.singletonList(spec));

        // Application interceptors run in insertion order: parameters are added first, then
        // headers. The logger, when enabled, sees the final request.
        builder.interceptors().add(createDefaultParameterInterceptor(context));
        builder.interceptors().add(createDefaultHeaderInterceptor(context));

        if (Application.isLoggingEnabled) {
            builder.interceptors().add(createLoggingInterceptor());
        }

        return builder.build();
    }

    protected Moshi getMoshi() {
        // Wrapped lets the service's @Wrapped annotations unwrap a nested JSON path.
        // FallbackOnNull substitutes declared fallback values when the JSON holds null.
        return new Moshi.Builder()
                .add(Wrapped.ADAPTER_FACTORY)
                .add(FallbackOnNull.ADAPTER_FACTORY)
                .build();
    }

    protected void initDefaultParameters(Context context) {

        DeviceManager deviceManager = new DeviceManager(context);

        appVersion = AppVersionManager.getInstance(context).getVersionName();
        deviceName = deviceManager.getDeviceName();
        deviceId = deviceManager.getDeviceId();
        uniqueId = deviceManager.getUniqueId();
        // Country of the default locale at init time. It is an empty string when that locale names
        // no country.
        systemCountryCode = Locale.getDefault().getCountry();

        // The advertising id arrives through a callback, so it may be set only after init returns.
        AdvertisingIdManager.with(context).loadAdvertisingId(id -> Api.advertisingId = id);
    }

    public void init(Context context) {
        // The default parameters are read first, and isDevelopment is set before createService,
        // which needs it to choose the host.
        initDefaultParameters(context);
        isDevelopment = context.getResources().getBoolean(R.bool.development);

        traveldeals = createService(context.getApplicationContext());
    }
}
