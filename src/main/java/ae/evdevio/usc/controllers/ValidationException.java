/*
 * Carries a block validation failure: the failing block fragment, a message string and a string
 * resource id. The two-argument constructor fills the resource id with the generic
 * validation-failed string. messageResId and errorView stay mutable, so a handler can retarget the
 * message or point at the offending view after construction.
 */
package ae.evdevio.usc.controllers;

import ae.evdevio.usc.AppResources;
import ae.evdevio.usc.fragment.contractblocks.BaseBlockFragment;

import android.view.View;

public final class ValidationException extends RuntimeException {
    public final BaseBlockFragment block;
    public final String message;
    public int messageResId;
    public View errorView;

    public ValidationException(BaseBlockFragment block, int messageResId,
                               String message) {
        this.block = block;
        this.messageResId = messageResId;
        this.message = message;
    }

    public ValidationException(BaseBlockFragment block, String message) {
        this(block, AppResources.StringIds.usc_validation_failed, message);
    }
}
