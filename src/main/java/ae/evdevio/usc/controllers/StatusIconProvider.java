package ae.evdevio.usc.controllers;

import ae.evdevio.usc.entity.contract.Party;

import android.graphics.drawable.Drawable;

/**
 * Provides status icons for statuses.
 */
public interface StatusIconProvider {
    /**
     * Returns status icon for corresponding status.
     *
     * @param status the status.
     * @return status icon for corresponding status.
     */
    Drawable getStatusIcon(Party.CAStatus status);
}
