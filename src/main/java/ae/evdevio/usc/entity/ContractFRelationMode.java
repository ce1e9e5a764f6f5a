/*
 * States of Contract's cached relation to the user; NOT_SET means not yet computed.
 */
package ae.evdevio.usc.entity;

public enum ContractFRelationMode {



    NOT_SET,

    NONE,

    BRK_A,

    BRK_B,

    SELLER,

    BUYER

}
