/*
 * Checks CDirList listing by prefix and its cursor. The prefixed listing counts only regular
 * files, leaving out the ventasDir folder. After SortFiles, the test expects ventas9 before
 * ventasA, ventasB and ventas10, and nextFile, ShortFile and LongFile all report the same current
 * entry.
 */
package com.renrevex.files;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CDirListTest {

	@Test
	void listaPorPrefijoOrdenaYRecorre(@TempDir Path dir) throws Exception {
		for (String n : new String[] { "ventas10", "ventas9", "ventasB", "ventasA", "compras1" })
			new File(dir.toFile(), n).createNewFile();
		new File(dir.toFile(), "ventasDir").mkdir();
		String d = dir.toString();

		CDirList lista = new CDirList(d, "ventas");
		assertEquals(4, lista.TotalFicheros());
		lista.SortFiles();
		// Plain string order would put ventas10 first, so this order checks how SortFiles compares
		// names.
		String[] esperados = { "ventas9", "ventasA", "ventasB", "ventas10" };
		for (String e : esperados) {
			assertEquals(d + "/" + e, lista.nextFile());
			assertEquals(e, lista.ShortFile());
			assertEquals(d + "/" + e, lista.LongFile());
		}

		// Without a prefix all six entries count, including the folder; a null prefix gives none;
		// a missing folder gives zero and SortFiles still runs without error.
		assertEquals(6, new CDirList(d).TotalFicheros());
		assertEquals(0, new CDirList(d, null).TotalFicheros());
		CDirList noExiste = new CDirList(d + "/no-existe", "ventas");
		assertEquals(0, noExiste.TotalFicheros());
		noExiste.SortFiles();
	}
}
