/*
 * Extends the base application class so that the network API is initialised with the application
 * context once super.onCreate has run.
 */
package net.dorsavik.main.app;

import net.dorsavik.main.network.Api;

public class Application extends com.galdato.serenity4.app.Application {

    protected void initApi(){
        new Api().init(getApplicationContext());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initApi();
    }
}
