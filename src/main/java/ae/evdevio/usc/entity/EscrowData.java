/*
 * Holds the candidate escrow entries plus the id, display name and type of the chosen one. The
 * list reference is final, but its contents can change.
 */
package ae.evdevio.usc.entity;

import ae.evdevio.usc.controllers.Escrowable;
import ae.evdevio.usc.entity.contract.ContractEscrowee;

import java.util.ArrayList;
import java.util.List;

public class EscrowData extends BaseEntity {

    public final List<Escrowable> escrowables = new ArrayList<>();
    public String selectedEscrowId;
    public String selectedEscrowDisplayName;
    public ContractEscrowee.EscroweeType selectedEscrowtype;

}
