package com.renrevex.net.ftp;

import java.io.File;
import java.util.List;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * Test helper: a real FTP server (Apache FtpServer) on 127.0.0.1:21, the port CFTP uses, with
 * one user whose home is raiz.
 */
public class ServidorFtp {

	public static final String USUARIO = "USUARIO_FTP";
	public static final String PASSWORD = "PASSWORD_FTP";

	public static FtpServer arrancar(File raiz, boolean escritura) throws Exception {
		FtpServerFactory factoria = new FtpServerFactory();
		ListenerFactory escucha = new ListenerFactory();
		escucha.setServerAddress("127.0.0.1");
		escucha.setPort(21);
		factoria.addListener("default", escucha.createListener());
		UserManager usuarios = new PropertiesUserManagerFactory().createUserManager();
		BaseUser usuario = new BaseUser();
		usuario.setName(USUARIO);
		usuario.setPassword(PASSWORD);
		usuario.setHomeDirectory(raiz.getAbsolutePath());
		if (escritura)
			usuario.setAuthorities(List.<Authority>of(new WritePermission()));
		usuarios.save(usuario);
		factoria.setUserManager(usuarios);
		FtpServer servidor = factoria.createServer();
		servidor.start();
		return servidor;
	}

	/** Waits up to two seconds for the clients to close their connections, and returns how many stay. */
	public static int conexionesAbiertas(FtpServer servidor) throws InterruptedException {
		int abiertas = 0;
		for (int i = 0; i < 40; i++) {
			abiertas = ((DefaultFtpServer) servidor).getServerContext().getFtpStatistics().getCurrentConnectionNumber();
			if (abiertas == 0)
				break;
			Thread.sleep(50);
		}
		return abiertas;
	}
}
