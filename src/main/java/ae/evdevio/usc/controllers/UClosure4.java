package ae.evdevio.usc.controllers;

public final class UClosure4 implements Runnable {

	final ContractController controller;

	public UClosure4(ContractController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {

	}
}
