// Stand-in for Google Analytics' Logger: holds the log level it is set to.
package com.google.android.gms.analytics;

public interface Logger {

    void setLogLevel(int level);

    int getLogLevel();
}
