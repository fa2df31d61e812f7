package com.galdato.serenity4.model.loader.network.state;

import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.LoaderState;

import java.util.EnumSet;

import retrofit2.Call;

/**
 * The network call failed or returned a non-2xx response.
 * Only the flags are kept: observers read the state and its flags.
 */
public class Failed extends LoaderState {

    public static <T> Failed newInstance(Call<T> call, Throwable throwable, EnumSet<Loader.Flag> flags) {
        Failed state = new Failed();
        state.flags = flags;
        return state;
    }

    @Override
    public State getState() {
        return State.FAILED;
    }
}
