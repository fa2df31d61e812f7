package com.galdato.serenity4.model;

import android.os.Bundle;

/**
 * A ViewModel that ViewModelFactory sets up from the fragment's arguments right after creating
 * it.
 */
public interface BundledArguments {

    void createWithArguments(Bundle arguments);
}
