package com.galdato.serenity4.model.loader.network.state;

import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.LoaderState;

import java.util.EnumSet;

import retrofit2.Call;

/**
 * The tracked network call was canceled.
 * Only the flags are kept: observers read the state and its flags.
 */
public class Canceled extends LoaderState {

    public static <T> Canceled newInstance(Call<T> call, EnumSet<Loader.Flag> flags) {
        Canceled state = new Canceled();
        state.flags = flags;
        return state;
    }

    @Override
    public State getState() {
        return State.CANCELED;
    }
}
