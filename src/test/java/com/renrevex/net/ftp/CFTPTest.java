/*
 * Runs CFTP against a real FTP server. With write permission it connects, changes to /destino and
 * uploads a file that appears under raiz with the same content. In that mode, a missing directory
 * and a wrong password each raise IOException. Without write permission, the upload fails with
 * FtpStorageException, and the message carries the server's 550 reply.
 */
package com.renrevex.net.ftp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.ftpserver.FtpServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CFTPTest {

	@Test
	void enviaElFicheroYLosRechazosDanExcepcion(@TempDir Path dir) throws Exception {
		File raiz = dir.resolve("raiz").toFile();
		new File(raiz, "destino").mkdirs();
		Path local = Files.writeString(dir.resolve("datos.xml"), "<a/>");

		FtpServer servidor = ServidorFtp.arrancar(raiz, true);
		try {
			CFTP ftp = new CFTP("localhost", ServidorFtp.USUARIO, ServidorFtp.PASSWORD);
			ftp.conectar();
			ftp.cambiarDirectorio("/destino");
			ftp.enviarFichero(local.toString());
			// The failed directory change uses the session still open from the upload.
			assertThrows(IOException.class, () -> ftp.cambiarDirectorio("/no-existe"));
			ftp.desConectar();
			assertEquals("<a/>", Files.readString(raiz.toPath().resolve("destino/datos.xml")));

			// A rejected login makes conectar disconnect and throw IOException.
			assertThrows(IOException.class, () -> new CFTP("localhost", ServidorFtp.USUARIO, "otra").conectar());
		} finally {
			servidor.stop();
		}

		// The first server is stopped before this one starts because both bind port 21.
		servidor = ServidorFtp.arrancar(raiz, false);
		try {
			CFTP ftp = new CFTP("localhost", ServidorFtp.USUARIO, ServidorFtp.PASSWORD);
			ftp.conectar();
			FtpStorageException e = assertThrows(FtpStorageException.class, () -> ftp.enviarFichero(local.toString()));
			// 550 is the FTP reply for a refused file action, and enviarFichero appends the
			// server's reply text to the message.
			assertEquals(true, e.getMessage().contains("550"));
			ftp.desConectar();
		} finally {
			servidor.stop();
		}
	}
}
