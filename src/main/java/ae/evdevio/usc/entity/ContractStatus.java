/*
 * Maps numeric contract status ids to enum constants, and each constant to the string, color and
 * drawable resource ids used to display it. fromId turns a stored id into a constant, and the four
 * getters then pick resources by switching on that constant. Ids do not follow declaration order,
 * so code must compare by id and never by ordinal.
 */
package ae.evdevio.usc.entity;

import ae.evdevio.usc.AppResources.ColorIds;
import ae.evdevio.usc.AppResources.DrawableIds;
import ae.evdevio.usc.AppResources.StringIds;

public enum ContractStatus {
    DRAFT               (0),
    PENDING             (1),
    ACTIVE          (2),
    CANCELED            (3),
    REJECTED            (4),
    /**
     * EXPIRED is declared before PENDING_CANCEL and EXTENDED but carries id 7, so its ordinal() is
     * 5 while its id is 7.
     */
    EXPIRED             (7),
    PENDING_CANCEL      (5),
    EXTENDED            (6),
    COMPLETED           (8);

    /**
     * The value exchanged with stored or serialized data; fromId is its inverse.
     */
    public final int id;

    ContractStatus(int id){
        this.id = id;
    }

    /**
     * Scans values() in declaration order. An unknown id such as 9 or -1 yields PENDING rather
     * than null, so callers cannot tell an unknown id from a real pending one.
     */
    public static ContractStatus fromId(int id) {
        for (ContractStatus status : values()){
            if (status.id == id){
                return status;
            }
        }
        return PENDING;// as default it's pending
    }

    /**
     * ACTIVE is shown with the approved label. The trailing return is needed because a switch
     * statement on an enum is not exhaustive to the compiler; it is reached only if a constant had
     * no case.
     */
    public final int getNameResId(){
        switch (this) {
            case DRAFT: return StringIds.status_draft;
            case PENDING: return StringIds.status_pending;
            case REJECTED: return StringIds.status_rejected;
            case ACTIVE: return StringIds.status_approved;
            case EXPIRED: return StringIds.status_expired;
            case CANCELED: return StringIds.status_cancelled;
            case PENDING_CANCEL: return StringIds.status_pending_cancel;
            case EXTENDED: return StringIds.status_extended;
            case COMPLETED: return StringIds.status_completed;
        }
        return StringIds.status_pending;
    }

    /**
     * Unlike the other getters, the fallback here is the draft background rather than the pending
     * one.
     */
    public final int getBgColor(){
        switch (this) {
            case DRAFT :return ColorIds.contract_status_bg_draft;
            case PENDING: return ColorIds.contract_status_bg_pending;
            case REJECTED: return ColorIds.contract_status_bg_rejected;
            case ACTIVE: return ColorIds.contract_status_bg_approved;
            case EXPIRED: return ColorIds.contract_status_bg_expired;
            case CANCELED: return ColorIds.contract_status_bg_cancelled;
            case PENDING_CANCEL: return ColorIds.contract_status_bg_pending_cancel;
            case EXTENDED: return ColorIds.contract_status_bg_extended;
            case COMPLETED: return ColorIds.contract_status_bg_completed;
        }
        return ColorIds.contract_status_bg_draft;
    }

    /**
     * ACTIVE uses the approved drawable and EXPIRED the shortened exp drawable; the fallback is
     * pending.
     */
    public final int getBlockBackground(){
        switch (this) {
            case DRAFT: return DrawableIds.block_status_draft_bg;
            case PENDING: return DrawableIds.block_status_pending_bg;
            case REJECTED: return DrawableIds.block_status_rejected_bg;
            case ACTIVE: return DrawableIds.block_status_approved_bg;
            case EXPIRED: return DrawableIds.block_status_exp_bg;
            case CANCELED: return DrawableIds.block_status_cancelled_bg;
            case PENDING_CANCEL: return DrawableIds.block_status_pending_cancel_bg;
            case EXTENDED: return DrawableIds.block_status_extended_bg;
            case COMPLETED: return DrawableIds.block_status_completed_bg;
        }
        return DrawableIds.block_status_pending_bg;
    }

    /**
     * The icon mapping follows the same pairing as the block backgrounds, with a pending fallback.
     */
    public final int getIcon(){
        switch (this) {
            case DRAFT: return DrawableIds.ic_status_draft;
            case PENDING: return DrawableIds.ic_status_pending;
            case REJECTED: return DrawableIds.ic_status_rejected;
            case ACTIVE: return DrawableIds.ic_status_approved;
            case EXPIRED: return DrawableIds.ic_status_expired;
            case CANCELED: return DrawableIds.ic_status_cancelled;
            case PENDING_CANCEL: return DrawableIds.ic_status_pending_cancel;
            case EXTENDED: return DrawableIds.ic_status_extended;
            case COMPLETED: return DrawableIds.ic_status_completed;
        }
        return DrawableIds.ic_status_pending;
    }
}
