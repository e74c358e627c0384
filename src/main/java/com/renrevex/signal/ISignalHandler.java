package com.renrevex.signal;

/**
 * Implementations are called from the JVM signal dispatch thread, not from the thread that
 * registered them.
 */
public interface ISignalHandler {
	/**
	 * Notifica la recepción de una SIGNAL.
	 */
	public void notificarSignal(CSignal s);
}
