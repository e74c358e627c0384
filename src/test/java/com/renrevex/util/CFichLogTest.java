/*
 * Checks CFichLog, whose logging calls are static. The log level filters messages, each line
 * carries a tag, timestamp and padded level, and module names are cut. A second instance opened
 * with true also gets warnings. After close, output goes only to the main file, and the atomic
 * blocks write to the same files. Console output is checked as well.
 */
package com.renrevex.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CFichLogTest {

	@Test
	void filtraPorNivelYEscribeEnSusFicheros(@TempDir Path dir) throws Exception {
		Path log = dir.resolve("app.log");
		Path unico = dir.resolve("unico.log");
		ByteArrayOutputStream consola = new ByteArrayOutputStream();
		PrintStream out = System.out;
		System.setOut(new PrintStream(consola, true));
		try {
			// Level 1 with console output on and tag INT, so the level 2 message must be dropped
			// and the level 1 message echoed to the console.
			new CFichLog(log.toString(), 1, 1, "INT");
			CFichLog.WriteInfoLog(1, "nivel uno");
			CFichLog.WriteInfoLog(2, "nivel dos");
			// The module name is cut to its first 20 characters inside brackets.
			CFichLog.WriteErrorLog("moduloConNombreMuyLargoXYZ", "error");
			// Opening a second file with true makes the next warning go to both app.log and
			// unico.log.
			new CFichLog(unico.toString(), 0, 0, true);
			CFichLog.WriteWarningLog("a los dos");
			// After close, the following writes land only in app.log, since unico.log ends up with
			// just two lines.
			CFichLog.close();
			CFichLog.WriteNormalLog("crudo\n");
			CFichLog.WriteException(new IllegalStateException("fallo"), "[Prueba]");

			// The first atomic block runs while unico.log is closed, so "atomico" appears only in
			// app.log.
			CFichLog.initAtomic();
			CFichLog.WriteInfoLog("atomico");
			CFichLog.closeAtomic();
			new CFichLog(unico.toString(), 0, 0, true);
			CFichLog.initAtomic();
			CFichLog.WriteWarningLog("atomico a los dos");
			CFichLog.closeAtomic();
		} finally {
			System.setOut(out);
			// Logging state is shared across tests through the static calls, so console output is
			// switched back off here.
			CFichLog.setSalidaConsola(0);
		}
		List<String> lineas = Files.readAllLines(log);
		// The timestamp ends in four digits, and the level word is padded to seven characters
		// before " : ".
		assertTrue(lineas.get(0).matches("\\[INT\\] \\[\\d\\d/\\d\\d/\\d{4}:\\d\\d:\\d\\d:\\d\\d:\\d{4}\\] Info    : nivel uno"));
		assertTrue(lineas.get(1).endsWith("Failure : [moduloConNombreMuyLa]  : error"));
		assertTrue(lineas.get(2).endsWith("Warning : a los dos"));
		assertEquals("crudo", lineas.get(3));
		assertTrue(lineas.get(4).contains("Exception : [Prueba]:java.lang.IllegalStateException: fallo"));
		assertTrue(lineas.get(5).startsWith("\tat "));
		assertTrue(lineas.get(lineas.size() - 2).endsWith("Info    : atomico"));
		assertTrue(lineas.get(lineas.size() - 1).endsWith("Warning : atomico a los dos"));
		assertEquals(false, String.join("\n", lineas).contains("nivel dos"));
		// unico.log must hold exactly the two warnings written while it was open.
		assertEquals(List.of(lineas.get(2), lineas.get(lineas.size() - 1)), Files.readAllLines(unico));
		assertTrue(consola.toString().contains("[INT] ["));
		assertTrue(consola.toString().contains("Info    : nivel uno"));
		assertTrue(consola.toString().contains("[Prueba]:java.lang.IllegalStateException: fallo"));
	}
}
