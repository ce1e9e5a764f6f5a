// Stand-in for Telerik UI for Android's Function: a one-argument function, such as an axis label converter.
package com.telerik.android.common;

public interface Function<T, R> {

    R apply(T argument);
}
