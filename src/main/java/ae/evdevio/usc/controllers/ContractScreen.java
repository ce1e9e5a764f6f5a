package ae.evdevio.usc.controllers;

import ae.evdevio.usc.entity.ContractMode;
import ae.evdevio.usc.entity.ContractType;

import android.content.Context;
import android.content.Intent;

/**
 * Base for contract screens. Through FragmentManagerHost, every screen also provides a support
 * fragment manager.
 */
public interface ContractScreen extends FragmentManagerHost {
    ContractType getContractType();

    Context getContext2();

    void startActivityForResult(Intent intent, int requestCode);

    void closeScreen();

    ContractMode getContractMode();

    Intent getIntent();

    /** Called when the request actions are shown to the user; screens may react to it. */
    default void onRequestActionsShown() {
    }
}
