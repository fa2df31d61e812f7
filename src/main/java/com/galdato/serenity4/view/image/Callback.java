package com.galdato.serenity4.view.image;

/**
 * Picasso callback that runs one task when the image request ends, whether it loaded or failed.
 */
public class Callback implements com.squareup.picasso.Callback {

    Runnable task;

    public Callback(Runnable task) {
        this.task = task;
    }

    public static Callback whenDone(Runnable task) {
        return new Callback(task);
    }

    @Override
    public void onSuccess() {
        task.run();
    }

    @Override
    public void onError(Exception e) {
        task.run();
    }
}
