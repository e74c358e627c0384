package com.renrevex.net.ftp;

/**
 * The FTP server refused to store a file; the message carries its reply.
 */
public class FtpStorageException extends Exception {

	public FtpStorageException(String sMensaje) {
		super(sMensaje);
	}
}
