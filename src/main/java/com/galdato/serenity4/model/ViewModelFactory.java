package com.galdato.serenity4.model;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * ViewModelProvider factory that instantiates the requested ViewModel through its no-argument
 * constructor and passes the stored Bundle to createWithArguments, for which the class must
 * implement BundledArguments.
 */
public class ViewModelFactory implements ViewModelProvider.Factory {

    Bundle arguments;

    public static ViewModelFactory withArguments(Bundle arguments) {
        ViewModelFactory factory = new ViewModelFactory();
        factory.arguments = arguments;

        return factory;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        T result = null;
        // If instantiation fails, null is returned; if the cast or createWithArguments throws, the
        // already created instance is returned without its arguments.
        try {
            result = modelClass.newInstance();
            ((BundledArguments)result).createWithArguments(arguments);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
