package com.dorlavia.android.util.app;

/**
 * Base of the applications of the library.
 */
public class PApplication extends android.app.Application {

}
