/*
 * Adds the wrapped contract's identity to the request path as a query parameter, through
 * PathProcessor.
 */
package ae.evdevio.usc.entity.request;

import ae.evdevio.net.api.PathProcessor;
import ae.evdevio.usc.entity.Contract;

import java.lang.reflect.Method;

public class EditContractrequest extends ContractRequest implements PathProcessor {

    public EditContractrequest(Contract contract) {
        super(contract);
    }

    @Override
    public String processPath(Method m, Object[] args, String path) {
        // The method and argument values are ignored; for example, path "contracts" with identity
        // 7 becomes "contracts?contractId=7".
        path = path + "?contractId=" + mContract.identity;
        return path;
    }

}
