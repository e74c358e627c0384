/*
 * Checks CDebug's step timing. At level 0 nothing is recorded and the summary reports 0 messages.
 * At level 1, the test expects one line per message with its total, plus a summary that averages
 * only the messages whose total is positive.
 */
package com.renrevex.debug;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CDebugTest {

	@Test
	void cuentaLaMediaSoloDeLosMensajesConTiempoPositivo() throws Exception {
		new CDebug(0);
		CDebug.addTiempoPaso("apagado");
		assertEquals("La media de procesar 0 mensajes ha sido:0", CDebug.printPasos().toString());

		// m1 and m2 are stepped again 60 ms and about 100 ms after their first step, while m3 is
		// stepped only once, so the test expects m3's total to be 0 and the others at least 40.
		new CDebug(1);
		CDebug.addTiempoPaso("m1");
		CDebug.addTiempoPaso("m2", 0);
		CDebug.addTiempoPaso("m3");
		Thread.sleep(60);
		CDebug.addTiempoPaso("m1");
		Thread.sleep(40);
		CDebug.addTiempoPaso("m2", 2);
		CDebug.addCommand("m1", "ALTA");
		CDebug.addTelefono("m1", "600111222");

		// Three message lines are expected, followed by the summary line.
		String[] lineas = CDebug.printPasos().toString().split("\n");
		assertEquals(4, lineas.length);
		long suma = 0;
		for (int i = 0; i < 3; i++) {
			String[] campos = lineas[i].split("\t");
			long total = Long.parseLong(campos[campos.length - 1].trim());
			if (lineas[i].startsWith("m3"))
				assertEquals(0, total);
			else
				assertTrue(total >= 40);
			if (lineas[i].startsWith("m1"))
				assertTrue(lineas[i].startsWith("m1 600111222 ALTA     \t"));
			suma += total;
		}
		// m3's zero total is not counted, so the sum is divided by 2 with integer division.
		assertEquals("La media de procesar 2 mensajes ha sido:" + suma / 2, lineas[3]);
	}
}
