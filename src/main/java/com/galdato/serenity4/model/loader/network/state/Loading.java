package com.galdato.serenity4.model.loader.network.state;

import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.LoaderState;

import java.util.EnumSet;

import retrofit2.Call;

/**
 * A network call was started.
 * Only the flags are kept: observers read the state and its flags.
 */
public class Loading extends LoaderState {

    public static <T> Loading newInstance(Call<T> call, EnumSet<Loader.Flag> flags) {
        Loading state = new Loading();
        state.flags = flags;
        return state;
    }

    @Override
    public State getState() {
        return State.LOADING;
    }
}
