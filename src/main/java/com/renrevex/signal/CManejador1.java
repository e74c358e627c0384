/*
 * Prints the name of each signal it is handed, as a CSignalHandler handler.
 */
package com.renrevex.signal;

class CManejador1 implements ISignalHandler {


	/**
	 * @see com.renrevex.signal.ISignalHandler#notificarSignal(CSignal)
	 */
	public void notificarSignal(CSignal s){
		System.out.println("Se\u00f1al recibida." + s.getSignal() );
	}

}
