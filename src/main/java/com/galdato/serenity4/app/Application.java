/*
 * Sets up app-wide services when the process starts: a security provider update, a Picasso image
 * loader whose HTTP client allows only TLS 1.2 with three GCM cipher suites, logging switches,
 * caches, the night-mode theme and a cache check after app updates. onCreate runs these steps in a
 * fixed order, and a subclass can override each protected step. Static helpers post work to the
 * main thread, to the calling thread's looper or to a Delayer.
 */
package com.galdato.serenity4.app;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.google.android.gms.security.ProviderInstaller;
import com.galdato.serenity4.R;
import com.galdato.serenity4.app.log.Log;
import com.galdato.serenity4.app.timing.Delayer;
import com.galdato.serenity4.app.version.AppVersionManager;
import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.model.LiveDataCache;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.util.Collections;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

public class Application extends MultiDexApplication {



    /**
     * Mirrors the enable_logging resource once initLogging has run, and is false before that.
     */
    public static boolean isLoggingEnabled = false;



    public static Delayer runDelayed(Runnable runnable, int delayMs) {
        return Delayer.run(runnable, delayMs);
    }

    public static Delayer runDelayed(LifecycleOwner lifecycleOwner, Runnable runnable, int delayMs) {
        return Delayer.run(lifecycleOwner, runnable, delayMs);
    }

    public static boolean runOnMainThread(Runnable runnable) {
        // Can be called from any thread; it returns false when the main looper is exiting and the
        // runnable was not queued.
        return new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static boolean runOnSubThread(Runnable runnable) {
        // Posts to the calling thread's own looper, so work posted from the main thread still runs
        // on the main thread, and on a thread without a looper the Handler constructor throws.
        return new Handler().post(runnable);
    }

    protected void clearCacheOnAppUpdate() {
        AppVersionManager.getInstance(getApplicationContext()).clearDefaultCacheOnAppUpdate();
    }

    protected void initCaches() {
        Cache.init(getApplicationContext());
        LiveDataCache.getInstance().setEnabled(getResources().getBoolean(R.bool.enable_live_data_cache));
    }

    protected void initLogging() {
        // A single resource read sets both the static Log switch and isLoggingEnabled.
        Log.isEnabled = isLoggingEnabled = getResources().getBoolean(R.bool.enable_logging);
        // Picasso.get() here returns the singleton built in initPicasso; setSingletonInstance
        // throws if a singleton already exists, so initPicasso has to run first.
        Picasso.get().setLoggingEnabled(getResources().getBoolean(R.bool.enable_picasso_logging));
    }

    protected void initNetworking() {
        installSecurityPatches();
    }

    protected void initPicasso() {
        // Image downloads may use only TLS 1.2 and the three listed GCM suites, so a server that
        // offers none of them fails the handshake.
        ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                .tlsVersions(TlsVersion.TLS_1_2)
                .cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256)
                .build();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectionSpecs(Collections.singletonList(spec));
        OkHttpClient client = builder.build();

        Picasso.setSingletonInstance(new Picasso.Builder(getApplicationContext())
                .downloader(new OkHttp3Downloader(client))
                .build());
    }

    protected void initTheme() {
        ThemeManager.with(getApplicationContext()).initTheme();
    }

    protected void installSecurityPatches() {
        try {
            // Updates the platform security provider through Play services so that older devices
            // can use the modern TLS required above; failures, such as Play services being absent,
            // are only printed.
            ProviderInstaller.installIfNeeded(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void onCreate() {
        super.onCreate();
        // The provider patch comes first so that later networking uses it, and Picasso is set up
        // before logging because initLogging reads Picasso's singleton.
        initNetworking();
        initPicasso();
        initLogging();
        initCaches();
        initTheme();
        clearCacheOnAppUpdate();
    }



}
