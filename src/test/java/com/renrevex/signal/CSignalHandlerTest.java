/*
 * Checks CSignalHandler with a real HUP raised inside the process. Without a signal file, the
 * handler registered as "SIGHUP" gets a CSignal with no parameters. Once the file exists, its
 * Signal line picks the handler registered under that value, "37", and the Param lines fill the
 * parameters. Delivery happens on another thread, so handlers add to a blocking queue that the
 * test polls with a five-second timeout.
 */
package com.renrevex.signal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sun.misc.Signal;

class CSignalHandlerTest {

	@Test
	void despachaLaSignalBaseYLaDelFicheroConSusParametros(@TempDir Path dir) throws Exception {
		Path fichero = dir.resolve("signalFile");
		// The raw Vector lists the signals to listen for, named without the SIG prefix as
		// sun.misc.Signal expects.
		Vector v = new Vector();
		v.add("HUP");
		CSignalHandler css = new CSignalHandler(fichero.toString(), v);
		LinkedBlockingQueue<CSignal> recibidas = new LinkedBlockingQueue<>();
		css.addSignalHandler("SIGHUP", recibidas::add);
		css.addSignalHandler("37", recibidas::add);

		Signal.raise(new Signal("HUP"));
		CSignal base = recibidas.poll(5, TimeUnit.SECONDS);
		assertEquals("SIGHUP", base.getSignal());
		assertNull(base.getParam1());

		// The file is written only after the first raise, so the first notification sees no file;
		// Param3 has no line and stays null.
		Files.writeString(fichero, "Signal=37\nParam1=alfa\nParam2=beta\n");
		Signal.raise(new Signal("HUP"));
		CSignal deFichero = recibidas.poll(5, TimeUnit.SECONDS);
		assertEquals("37", deFichero.getSignal());
		assertEquals("alfa", deFichero.getParam1());
		assertEquals("beta", deFichero.getParam2());
		assertNull(deFichero.getParam3());
		// The handler deletes the file after notifying, on the signal thread.
		for (int i = 0; i < 50 && Files.exists(fichero); i++)
			Thread.sleep(100);
		assertFalse(Files.exists(fichero));
	}
}
