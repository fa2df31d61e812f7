package com.galdato.serenity4.model.loader.network.state;

import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.LoaderState;

import java.util.EnumSet;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The network call returned a 2xx response.
 * Only the flags are kept: observers read the state and its flags.
 */
public class Successful extends LoaderState {

    public static <T> Successful newInstance(Call<T> call, Response<T> response, EnumSet<Loader.Flag> flags) {
        Successful state = new Successful();
        state.flags = flags;
        return state;
    }

    @Override
    public State getState() {
        return State.SUCCESSFUL;
    }
}
