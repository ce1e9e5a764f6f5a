/*
 * Runnable that keeps the ContractController it was built with; its run method takes no action.
 */
package ae.evdevio.usc.controllers;

public final class ContinueContractAction implements Runnable {

	final ContractController controller;

	public ContinueContractAction(ContractController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {

	}
}
