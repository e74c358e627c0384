/*
 * Points each static trace writer at a file in a temporary folder and reads the lines back to
 * check level filtering and line layout. The constructed instances are discarded because the
 * constructors only set the shared static file and level, so they must run before the static write
 * calls. CFichTraza writes a bracketed timestamp and the message, and CFichTrazaAlertaGeneral adds
 * severity labels, numbers and codes.
 */
package com.renrevex.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TrazasTest {

	@Test
	void laTrazaFiltraPorNivelYNoEscribeElTipo(@TempDir Path dir) throws Exception {
		Path traza = dir.resolve("traza.log");
		// With level 2, the level-2 message passes, the level-3 one is dropped and the call
		// without a level is written, so two lines remain.
		new CFichTraza(traza.toString(), 2);
		CFichTraza.WriteTrace(2, "dos");
		CFichTraza.WriteTrace(3, "tres");
		CFichTraza.WriteTrace("cero");
		List<String> lineas = Files.readAllLines(traza);
		assertEquals(2, lineas.size());
		assertTrue(lineas.get(0).matches("\\[\\d\\d/\\d\\d/\\d{4}:\\d\\d:\\d\\d:\\d\\d\\] dos"));
		assertTrue(lineas.get(1).endsWith("] cero"));
	}

	@Test
	void laTrazaDeAlertasEscribeSeveridadesNivelesYModoAtomico(@TempDir Path dir) throws Exception {
		Path traza = dir.resolve("alerta.log");
		new CFichTrazaAlertaGeneral(traza.toString(), 1);
		CFichTrazaAlertaGeneral.WriteInfoLog(CFichTrazaAlertaGeneral.SEVEWARNING, "C1", "M", "S", "aviso");
		CFichTrazaAlertaGeneral.WriteInfoLog(CFichTrazaAlertaGeneral.SEVEMAJOR, "C2", "M", "S", "grave");
		CFichTrazaAlertaGeneral.WriteInfoLog(CFichTrazaAlertaGeneral.SEVECLEAR, "C3", "M", "S", "limpio");
		CFichTrazaAlertaGeneral.WriteErrorLog("E1", "error");
		CFichTrazaAlertaGeneral.WriteWarningLog(2, "filtrado");
		CFichTrazaAlertaGeneral.initAtomic();
		CFichTrazaAlertaGeneral.WriteInfoLog("atomico");
		CFichTrazaAlertaGeneral.closeAtomic();
		List<String> lineas = Files.readAllLines(traza);
		// Level 1 drops the level-2 warning, so three info lines, the failure and the atomic line
		// make five.
		assertEquals(5, lineas.size());
		assertTrue(lineas.get(0).matches("\\[[^]]+\\] \t\\[S\\]\twarning: \\[2\\] \\[[^]]*\\] \\[C1\\] \\[M\\] : aviso"));
		assertTrue(lineas.get(1).contains("\terror: [4]"));
		assertTrue(lineas.get(2).contains("\tclear: [0]"));
		assertTrue(lineas.get(3).endsWith("] Failure    : [E1] : error"));
		assertTrue(lineas.get(4).endsWith("] Info    : atomico"));
		assertTrue(CFichTrazaAlertaGeneral.isAtomic());
	}
}
