/*
 * Maps role ids and party roles to contract user roles.
 */
package ae.evdevio.usc.entity;

import ae.evdevio.usc.entity.contract.Party;

public enum ContractUserRole {
    NONE          (0),
    ADMIN         (1),
    OWNER         (2),
    BUYER         (3),
    BROKER        (4),
    SIGNING_PARTY (5);

    public final int id;

    ContractUserRole(int id){
        this.id = id;
    }

    /**
     * Unlike the sibling enums, an unknown id returns null, not a default constant.
     */
    public static ContractUserRole fromId(int id) {
        for (ContractUserRole status : values()){
            if (status.id == id){
                return status;
            }
        }
        return null;// Not specified.
    }

    /**
     * A null role or any role other than BUYER and SELLER gives NONE. SELLER maps to OWNER.
     */
    public static ContractUserRole fromPartyRole(Party.PartyRole role) {
        if (role == null) {
            return NONE;
        }
        switch (role) {
            case BUYER: return BUYER;
            case SELLER: return OWNER;
        }
        return NONE;
    }
}
