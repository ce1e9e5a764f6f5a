package ae.evdevio.usc.controllers;

import ae.evdevio.usc.entity.contract.ContractEscrowee;

/**
 * An object which can be escrowed.
 */
public interface Escrowable {
    /**
     * @return true if it is escrowed.
     */
    boolean isEscrowee();

    /**
     * Sets escrowee flag.
     *
     * @param escrowee true if it is escrowed.
     */
    void setEscrowee(boolean escrowee);

    /**
     * @return type of escrowed object.
     */
    ContractEscrowee.EscroweeType getEscrowType();

    /**
     * @return id of escrowed object.
     */
    String getEscrowId();

    /**
     * @return display name of escrowed object.
     */
    String getEscrowDisplayName();
}
