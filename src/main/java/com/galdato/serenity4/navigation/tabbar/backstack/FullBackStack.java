/*
 * Keeps the inherited add, which records every selection, repeats included.
 */
package com.galdato.serenity4.navigation.tabbar.backstack;

import java.io.Serializable;

public class FullBackStack extends TabBarBackStack implements Serializable {
}
