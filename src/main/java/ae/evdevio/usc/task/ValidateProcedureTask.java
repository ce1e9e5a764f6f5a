/*
 * Casts the first argument to ValidateProcedureRequest, sends it to the API's validateProcedure,
 * and returns the response for BaseTask to deliver to the listener.
 */
package ae.evdevio.usc.task;

import ae.evdevio.usc.entity.request.ValidateProcedureRequest;

import android.content.Context;

/**
 * This class represents the task for validating a procedure.
 */
public final class ValidateProcedureTask extends BaseTask {

    public ValidateProcedureTask(Context context) {
        super(context);
    }

    @Override
    public final Object runTask(Object[] args) {

        ValidateProcedureRequest request = (ValidateProcedureRequest) args[0];
        return getApi().validateProcedure(request);
    }
}
