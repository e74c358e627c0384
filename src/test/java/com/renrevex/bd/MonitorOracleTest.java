/*
 * Tests monitorOracle against a real FTP server; after its constructor runs, records are added
 * through static calls on the class. This file also holds the helpers that CMonitorOracleTest
 * imports. The main test covers several cases: a leftover spool file is delivered at start, files
 * rotate at two records, and parameters starting with $ are dropped. While the server is down,
 * failed files go to spool/errores with a single MINOR alert on stderr; they are resent once it
 * returns, with a single CLEAR. The other tests cover the connection count after a refused upload
 * and how CHAT records carry MENSAJE.
 */
package com.renrevex.bd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.ftpserver.FtpServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

import com.renrevex.net.ftp.ServidorFtp;

class MonitorOracleTest {

	/**
	 * listFiles returns null for a missing or unreadable folder, so an empty array lets callers
	 * count files in folders that may not exist yet, such as errores.
	 */
	static File[] ficheros(File dir, String prefijo) {
		File[] lista = dir.listFiles((d, n) -> n.startsWith(prefijo));
		return lista == null ? new File[0] : lista;
	}

	/** Parses a delivered spool file and returns how many OPERACION records it holds. */
	static int operaciones(File fichero) throws Exception {
		// Parsing needs a well-formed document, so getting a count also shows that the file's root
		// element was closed.
		Element raiz = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(fichero).getDocumentElement();
		assertEquals("OPERACIONES_ORACLE", raiz.getNodeName());
		return raiz.getElementsByTagName("OPERACION").getLength();
	}

	static int veces(String texto, String buscado) {
		// A limit of -1 keeps trailing empty pieces, so the count is pieces minus one: "aXbX"
		// split on "X" gives "a", "b", "" and 3 - 1 = 2; buscado is read as a regular expression.
		return texto.split(buscado, -1).length - 1;
	}

	private static Properties parametros() {
		Properties p = new Properties();
		p.put("CANAL", "web");
		// The test later expects this $-prefixed key to be missing from the written record.
		p.put("$ID", "oculto");
		return p;
	}

	@Test
	void laRotacionEntregaElFicheroYLosFallosVanAErroresConUnaAlerta(@TempDir Path dir) throws Exception {
		File spool = dir.resolve("spool").toFile();
		File raiz = dir.resolve("raiz").toFile();
		File destino = new File(raiz, "destino");
		spool.mkdirs();
		destino.mkdirs();
		// A leftover file with an unclosed root; the test expects the constructor to deliver it
		// with one record and remove it from spool.
		Files.writeString(new File(spool, "oracleChat.pendiente").toPath(), "<OPERACIONES_ORACLE><OPERACION/>\n");

		ByteArrayOutputStream alertas = new ByteArrayOutputStream();
		PrintStream err = System.err;
		System.setErr(new PrintStream(alertas, true));
		FtpServer servidor = ServidorFtp.arrancar(raiz, true);
		try {
			// The 2 is the per-file record limit, so the next two commands fill and rotate one
			// file.
			new monitorOracle(1, spool.getPath(), "localhost", ServidorFtp.USUARIO, ServidorFtp.PASSWORD, "/destino", 2, 0, "", "");
			assertEquals(1, operaciones(new File(destino, "oracleChat.pendiente")));
			assertFalse(new File(spool, "oracleChat.pendiente").exists());

			monitorOracle.addCommand("ALTA", "2026/12/17 10:00:00", parametros());
			// After one command only the leftover file has been delivered; the new file is still
			// open in spool.
			assertEquals(1, ficheros(destino, "oracleChat").length);
			monitorOracle.addCommand("BAJA", "2026/12/17 10:00:01", parametros());
			File[] entregados = ficheros(destino, "oracleChat");
			assertEquals(2, entregados.length);
			// listFiles gives no order, so the new file is picked out by its name.
			File nuevo = entregados[0].getName().equals("oracleChat.pendiente") ? entregados[1] : entregados[0];
			assertEquals(2, operaciones(nuevo));
			String contenido = Files.readString(nuevo.toPath());
			assertTrue(contenido.contains("<COMANDO>ALTA</COMANDO>") && contenido.contains("<CANAL>web</CANAL>"));
			assertFalse(contenido.contains("$ID"));
			assertFalse(new File(spool, nuevo.getName()).exists());

			servidor.stop();
			// With the server down, four commands at a limit of 2 fill two files whose uploads
			// fail; the test expects both in errores and just one MINOR alert.
			for (int i = 0; i < 4; i++) {
				monitorOracle.addCommand("ALTA", "f", (Properties) null);
				Thread.sleep(2);
			}
			File errores = new File(spool, "errores");
			assertEquals(2, ficheros(errores, "oracleChat").length);
			assertEquals(1, veces(alertas.toString(), "MINOR"));

			// After the restart, two commands fill one more file; the test expects errores emptied
			// and 1 + 1 + 2 + 1 = 5 files on destino, counting the leftover, the first rotation,
			// the two resent and the new one.
			servidor = ServidorFtp.arrancar(raiz, true);
			monitorOracle.addCommand("ALTA", "f", (Properties) null);
			monitorOracle.addCommand("ALTA", "f", (Properties) null);
			assertEquals(0, ficheros(errores, "oracleChat").length);
			assertEquals(5, ficheros(destino, "oracleChat").length);
			// Recovery is expected to raise exactly one CLEAR and no further MINOR.
			assertEquals(1, veces(alertas.toString(), "CLEAR"));
			assertEquals(1, veces(alertas.toString(), "MINOR"));
		} finally {
			servidor.stop();
			System.setErr(err);
		}
	}

	@Test
	void unEnvioRechazadoCierraLaConexion(@TempDir Path dir) throws Exception {
		File spool = dir.resolve("spool").toFile();
		spool.mkdirs();
		// false starts the server without write permission, so every upload is refused.
		FtpServer servidor = ServidorFtp.arrancar(dir.resolve("raiz").toFile(), false);
		try {
			new monitorOracle(1, spool.getPath(), "localhost", ServidorFtp.USUARIO, ServidorFtp.PASSWORD, "/", 1, 0, "", "");
			// The limit of 1 makes this single record fill the file and trigger the upload at
			// once.
			monitorOracle.addOperacion("<OPERACION/>");
			assertEquals(1, ficheros(new File(spool, "errores"), "oracleChat").length);
			assertEquals(0, ServidorFtp.conexionesAbiertas(servidor));
		} finally {
			servidor.stop();
		}
	}

	@Test
	void elChatSoloIncluyeMensajeConMensajeIncluido(@TempDir Path dir) throws Exception {
		Properties p = new Properties();
		p.put("MENSAJE", "hola]]>adios");
		p.put("SALA", "general");
		// Runs once with the MENSAJE flag at 0 and once at 1, each with its own spool folder; the
		// limit of 100 keeps the file in spool so it can be read there.
		for (int incluido = 0; incluido <= 1; incluido++) {
			File spool = dir.resolve("spool" + incluido).toFile();
			spool.mkdirs();
			new monitorOracle(1, spool.getPath(), "localhost", "u", "p", "/destino", 100, incluido, "", "");
			monitorOracle.addCommand("CHAT", "34600000000", "sala1", 3, "2026/12/17", true, p);
			String contenido = Files.readString(ficheros(spool, "oracleChat")[0].toPath());
			assertTrue(contenido.contains("<SALA><![CDATA[general]]></SALA>"));
			assertTrue(contenido.contains("<COMANDOVALIDO>1</COMANDOVALIDO>"));
			// "]]>" cannot appear inside a CDATA section, so the value is expected split into two
			// sections at that point.
			assertEquals(incluido == 1, contenido.contains("<MENSAJE><![CDATA[hola]]]]><![CDATA[>adios]]></MENSAJE>"));
			// With the flag at 0, the text MENSAJE must not appear anywhere, not even as an empty
			// tag.
			assertEquals(incluido == 1, contenido.contains("MENSAJE"));
		}
	}
}
