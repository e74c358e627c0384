package com.renrevex.net.ftp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Cliente FTP: conecta por el puerto 21, cambia de directorio y envía ficheros en binario y en
 * modo pasivo.
 */
public class CFTP {

	private String _host;
	private String _usuario;
	private String _password;
	private FTPClient _ftp;

	/**
	 * Conecta con el servidor y se identifica. Una conexión o un login rechazados lanzan
	 * IOException con la respuesta del servidor.
	 */
	public void conectar() throws IOException {
		_ftp = new FTPClient();
		_ftp.connect(_host, 21);
		if (!FTPReply.isPositiveCompletion(_ftp.getReplyCode()) || !_ftp.login(_usuario, _password)) {
			String respuesta = _ftp.getReplyString();
			_ftp.disconnect();
			throw new IOException("Conexion FTP rechazada por " + _host + " para " + _usuario + ": " + respuesta);
		}
		_ftp.setFileType(FTP.BINARY_FILE_TYPE);
		_ftp.enterLocalPassiveMode();
	}

	public void cambiarDirectorio(String sDirectorio) throws IOException {
		if (!_ftp.changeWorkingDirectory(sDirectorio))
			throw new IOException("No se puede cambiar al directorio " + sDirectorio + ": " + _ftp.getReplyString());
	}

	/**
	 * Guarda el fichero local con su propio nombre en el directorio actual del servidor. Si el
	 * servidor no lo guarda, lanza FtpStorageException con su respuesta.
	 */
	public void enviarFichero(String sFichero) throws IOException, FtpStorageException {
		File fichero = new File(sFichero);
		try (InputStream in = new FileInputStream(fichero)) {
			if (!_ftp.storeFile(fichero.getName(), in))
				throw new FtpStorageException("El servidor no ha guardado " + sFichero + ": " + _ftp.getReplyString());
		}
	}

	/**
	 * Sin conexión abierta no hace nada, así que puede llamarse también tras un error.
	 */
	public void desConectar() throws IOException {
		if (_ftp == null || !_ftp.isConnected())
			return;
		try {
			_ftp.logout();
		} finally {
			_ftp.disconnect();
		}
	}

	public CFTP(String sHost, String sUsuario, String sPassword) {
		_host = sHost;
		_usuario = sUsuario;
		_password = sPassword;
	}
}
