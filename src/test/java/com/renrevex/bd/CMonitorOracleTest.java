/*
 * Tests CMonitorOracle against a real FTP server started for each test on a temporary folder tree.
 * Records are written into a spool folder as files starting with oracleChat7. and uploaded to
 * destino. Each test builds the monitor through monitor(limite). It then either waits for records
 * to reach disk with esperar or forces delivery with flushOperaciones. Finally it counts the files
 * and records found in spool, destino and spool/errores, using the helpers shared with
 * MonitorOracleTest.
 */
package com.renrevex.bd;

import static com.renrevex.bd.MonitorOracleTest.ficheros;
import static com.renrevex.bd.MonitorOracleTest.operaciones;
import static com.renrevex.bd.MonitorOracleTest.veces;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.apache.ftpserver.FtpServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.renrevex.net.ftp.ServidorFtp;

class CMonitorOracleTest {

	@TempDir
	Path dir;
	File spool;
	File destino;
	FtpServer servidor;

	/**
	 * destino sits under raiz, which is the FTP user's home, so the remote path /destino is this
	 * local folder and uploads can be read straight from disk.
	 */
	@BeforeEach
	void arrancar() throws Exception {
		spool = dir.resolve("spool").toFile();
		destino = dir.resolve("raiz/destino").toFile();
		spool.mkdirs();
		destino.mkdirs();
		// true gives the FTP user write permission; unEnvioRechazadoCierraLaConexion restarts the
		// server without it so that uploads are refused.
		servidor = ServidorFtp.arrancar(dir.resolve("raiz").toFile(), true);
	}

	@AfterEach
	void parar() {
		// ServidorFtp always binds port 21, so the server must stop before the next test can start
		// another one.
		servidor.stop();
	}

	/**
	 * limite is handed to the monitor as its per-file record limit; the tests that pass -1 expect
	 * delivery only when flushOperaciones is called.
	 */
	private CMonitorOracle monitor(int limite) {
		CMonitorOracle m = new CMonitorOracle(1, spool.getPath(), "localhost", ServidorFtp.USUARIO, ServidorFtp.PASSWORD, "/destino", "oracleChat", limite, "7");
		m.start();
		return m;
	}

	/** Records go through grabarOperacion threads, so the test waits for them to land. */
	private static void esperar(File dir, String prefijo, String texto, int cuantas) throws Exception {
		// Polls up to 100 times at 50 ms, about five seconds, summing the matches of texto over
		// every file with the prefix; it fails with AssertionError if the sum never reaches
		// cuantas.
		for (int i = 0; i < 100; i++) {
			int total = 0;
			for (File f : ficheros(dir, prefijo))
				total += veces(Files.readString(f.toPath()), texto);
			if (total >= cuantas)
				return;
			Thread.sleep(50);
		}
		throw new AssertionError("no han llegado " + cuantas + " " + texto + " a " + dir);
	}

	@Test
	void rotaYEnviaAlLimite() throws Exception {
		// With a limit of 2, the two commands fill one file, so the test expects exactly one
		// delivered file holding both records.
		CMonitorOracle m = monitor(2);
		Properties p = new Properties();
		p.put("CANAL", "sms&web");
		m.addCommand("ALTA", "2026/12/17", p);
		m.addCommand("CMD", "600", "f1", "f2", 1, 0, null);
		esperar(destino, "oracleChat7.", "<OPERACION>", 2);
		File[] entregados = ficheros(destino, "oracleChat7.");
		assertEquals(1, entregados.length);
		assertEquals(2, operaciones(entregados[0]));
		File local = new File(spool, entregados[0].getName());
		// The local copy may be removed a little after the upload, so the test polls for up to
		// about five seconds before asserting it is gone.
		for (int i = 0; i < 100 && local.exists(); i++)
			Thread.sleep(50);
		assertEquals(false, local.exists());
	}

	@Test
	void conMenosUnoEnviaEnCadaFlush() throws Exception {
		// esperar counts the text "<OPERACION>", which the self-closing "<OPERACION/>" does not
		// contain, so this waits only for the ALTA and ENVIO records.
		CMonitorOracle m = monitor(-1);
		m.addOperacionMensajesEnviados("<OPERACION/>");
		m.addCommand("ALTA", "f", null);
		m.addCommandMensajeEnvio("ENVIO", "f", null);
		esperar(spool, "oracleChat7.", "<OPERACION>", 2);
		m.flushOperaciones();
		File[] entregados = ficheros(destino, "oracleChat7.");
		assertEquals(1, entregados.length);
		assertEquals(2, operaciones(entregados[0]));

		// After the second flush, the test expects two delivered files with 2 + 1 = 3 records, and
		// one oracleChat7. file still left in spool.
		m.addCommand("BAJA", "f", null);
		esperar(spool, "oracleChat7.", "<OPERACION>", 1);
		m.flushOperaciones();
		entregados = ficheros(destino, "oracleChat7.");
		assertEquals(2, entregados.length);
		assertEquals(3, operaciones(entregados[0]) + operaciones(entregados[1]));
		assertEquals(1, ficheros(spool, "oracleChat7.").length);
	}

	@Test
	void conMenosUnoYSinFicheroAbiertoGuardaLoRecibidoHastaElSiguienteFlush() throws Exception {
		// The spool folder is absent while the monitor starts and is recreated afterwards, so the
		// monitor begins with no open file; the record must still arrive after the two flushes.
		spool.delete();
		CMonitorOracle m = monitor(-1);
		spool.mkdirs();
		m.addOperacion("<OPERACION><COMANDO>ALTA</COMANDO></OPERACION>");
		m.flushOperaciones();
		m.flushOperaciones();
		File[] entregados = ficheros(destino, "oracleChat7.");
		assertEquals(1, entregados.length);
		assertEquals(1, operaciones(entregados[0]));
	}

	@Test
	void conMenosUnoElFlushDejaElFicheroDeMensajesAbierto() throws Exception {
		// This constructor also takes chatMensajes as a second file name; records added through
		// addOperacionMensajesEnviados are expected in chatMensajes7. files.
		CMonitorOracle m = new CMonitorOracle(1, spool.getPath(), "localhost", ServidorFtp.USUARIO, ServidorFtp.PASSWORD, "/destino", "oracleChat", "chatMensajes", -1, "7");
		m.start();
		m.addOperacionMensajesEnviados("<OPERACION>1</OPERACION>");
		m.flushOperaciones();
		m.addOperacionMensajesEnviados("<OPERACION>2</OPERACION>");
		int total = 0;
		for (File f : ficheros(destino, "chatMensajes7."))
			total += operaciones(f);
		assertEquals(2, total);
	}

	@Test
	void unEnvioRechazadoCierraLaConexion() throws Exception {
		// A server without write permission refuses the upload, so the test expects the file in
		// spool/errores and no FTP connection left open.
		servidor.stop();
		servidor = ServidorFtp.arrancar(dir.resolve("raiz").toFile(), false);
		monitor(1).addOperacion("<OPERACION/>");
		assertEquals(1, ficheros(new File(spool, "errores"), "oracleChat7.").length);
		assertEquals(0, ServidorFtp.conexionesAbiertas(servidor));
	}
}
