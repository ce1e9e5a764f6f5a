/*
 * Reply carrying a named lookup wrapper whose items getLookups exposes.
 */
package ae.evdevio.usc.entity.response;

import ae.evdevio.usc.entity.BaseEntity;
import ae.evdevio.usc.entity.ULookup;

import java.util.ArrayList;
import java.util.List;

public class ULookupResponse extends BaseResponse<ULookupResponse.LookupWrapper> {

    /**
     * If the wrapper is absent, the NullPointerException is caught and an empty list returned; a
     * wrapper that has no items still yields null.
     */
    public List<ULookup> getLookups() {
        try {
            return getResponse().Items;
        } catch (Exception e) {
           return new ArrayList<>();
        }
    }

    public static class LookupWrapper extends BaseEntity {
        private String LookupName;
        private List<ULookup> Items;
    }
}
