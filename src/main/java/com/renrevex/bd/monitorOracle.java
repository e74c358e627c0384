/*
 * Collects operation records as XML fragments and writes them into local spool files that rotate
 * after a set number of records, handing each closed file to CEnvioMensaje and resending earlier
 * leftovers by FTP. All state is static, so every instance and every static caller shares the same
 * settings, open writers, counters and file names, and each constructor overwrites what an earlier
 * one set. A constructor must run first: it stores the FTP settings and directory, runs a resend
 * pass over files already present, then opens the current spool files. The addCommand methods
 * build one OPERACION element and pass it to addOperacion, addOperacionHabilitador or
 * addOperacionMensajesEnviados, which append it, count it and rotate the file when the count
 * reaches the threshold.
 */
package com.renrevex.bd;

import com.renrevex.files.CDirList;
import com.renrevex.net.ftp.CFTP;
import com.renrevex.net.ftp.FtpStorageException;
import com.renrevex.text.xml.CEscapeChars;
import com.renrevex.util.CFechas;
import com.renrevex.util.CFichLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Properties;

public class monitorOracle{
	
	/**
	 * Every field is static, so the instance setters below change values shared by the whole
	 * process.
	 */
	private static String _directorioFicheros = null;
	private static String _ficheroLog = null;
	private static String _ficheroLogMensajesEnviados = null;
	private static String _ficheroLogError = null;
	private static String _ficheroLogMensajesEnviadosError = null;
	private static PrintWriter _salida = null;
	private static PrintWriter _salidaMensajesEnviados = null;
	/**
	 * One counter serves both the general operations file and the habilitadorMC file, because both
	 * are written through the same _salida writer.
	 */
	private static int numeroOperaciones = 0;
	private static int numeroOperacionesMensajesEnviados = 0;
	/**
	 * Both thresholds stay at 5 until a constructor or setOperaciones replaces them with the
	 * operations count.
	 */
	private static int MAX_OPERACIONES = 5;
	private static int MAX_OPERACIONES_MENSAJES_ENVIADOS = 5;
	private static final String CABECERA = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" standalone=\"yes\" ?>";
	private static final String HEAD_OPERACIONES = "<OPERACIONES_ORACLE>";
	private static final String TAIL_OPERACIONES = "</OPERACIONES_ORACLE>";
	private static final String HEAD_OPERACION = "<OPERACION>";
	private static final String TAIL_OPERACION = "</OPERACION>";
	
	private static String _hostFtp;
	private static String _directorioDestino;
	private static String _usuarioFtp;
	private static String _passwordFtp;
	private static int _operaciones;
	private static int _mensajeIncluido;
	private static int _inicializarFtp;
	public static boolean _alertaReinicializacion;
	private static String _idPasarela = null;
	private static String _idAplicacion = null;
	/**
	 * Each record built by the overloads that emit IDOPERACION takes the current value and then
	 * increments it; it starts at 0 when the class loads and no shown code resets it, so numbering
	 * runs on across file rotations.
	 */
	private static int idOperacion = 0;
	private static String _nombreFicheroEstadisticas = null;
	/**
	 * Only the constructor that takes a file name turns this off, which stops the resend pass over
	 * "chatMensajes" files.
	 */
	private static boolean habilitarFicheroMensajes = true;
	
	/**
	 * @param inicializarFtp el inicializarFtp
	 */
	public void setInicializarFtp(int inicializarFtp) {
		this._inicializarFtp = inicializarFtp;
	}

	/**
	 * @return el inicializarFtp
	 */
	public int getInicializarFtp() {
		return this._inicializarFtp;
	}

	/**
	 * @param hostFtp el hostFtp
	 */
	public void setHostFtp(String hostFtp) {
		this._hostFtp = hostFtp;
	}

	/**
	 * @return el hostFtp
	 */
	public String getHostFtp() {
		return this._hostFtp;
	}

	/**
	 * @param usuarioFtp el usuarioFtp
	 */
	public void setUsuarioFtp(String usuarioFtp) {
		this._usuarioFtp = usuarioFtp;
	}

	/**
	 * @return el usuarioFtp
	 */
	public String getUsuarioFtp() {
		return this._usuarioFtp;
	}	
	
	/**
	 * @param passwordFtp el passwordFtp
	 */
	public void setPasswordFtp(String passwordFtp) {
		this._passwordFtp = passwordFtp;
	}	

	/**
	 * @return el passwordFtp
	 */
	public String getPasswordFtp() {
		return this._passwordFtp;
	}

	/**
	 * @param directorioFicheros el directorioFicheros
	 */
	public void setDirectorioFicheros(String directorioFicheros) {
		this._directorioFicheros = directorioFicheros;
	}	
	
	/**
	 * @return el directorioFicheros
	 */
	public String getDirectorioFicheros() {
		return this._directorioFicheros;
	}

	/**
	 * @param directorioDestino el directorioDestino
	 */
	public void setDirectorioDestino(String directorioDestino) {
		this._directorioDestino = directorioDestino;
	}	
	
	/**
	 * @return el directorioDestino
	 */
	public String getDirectorioDestino() {
		return this._directorioDestino;
	}	
	
	/**
	 * @param operaciones el operaciones
	 */
	public void setOperaciones(int operaciones) {
		this._operaciones = operaciones;
		// Both thresholds follow the new value, and it applies from the next add call, so an
		// already open file with more records than the new limit rotates on its next write.
		this.MAX_OPERACIONES = operaciones;
		this.MAX_OPERACIONES_MENSAJES_ENVIADOS = operaciones;
	}	
	
	/**
	 * @return el operaciones
	 */
	public int getOperaciones() {
		return this._operaciones;
	}	
	
	/**
	 * @param mensajeIncluido el mensajeIncluido
	 */
	public void setMensajeIncluido(int mensajeIncluido) {
		this._mensajeIncluido = mensajeIncluido;
	}

	/**
	 * @return el mensajeIncluido
	 */
	public int getMensajeIncluido() {
		return this._mensajeIncluido;
	}	
		
	
	/**
	 * Holds the class lock, so any add call from another thread waits until the whole resend pass
	 * has finished.
	 */
	private static final synchronized void startMonitor(){
		if (_inicializarFtp == 1) {
			enviarFicherosPendientes();
		}
	}

	private static final synchronized void startMonitorHabilitador(){
		if (_inicializarFtp == 1) {
			enviarFicherosPendientesMC();
		}
	}
	
	/**
	 * Resend pass run at start-up: each file that CDirList lists for the spool directory and the
	 * statistics name gets a closing root tag appended, then is uploaded and deleted only if the
	 * upload succeeds. A file that fails stays in place and is retried on the next start.
	 */
	private static final void enviarFicherosPendientes(){		
	    String nombreFichero;
	    
	    if (_nombreFicheroEstadisticas == null) {
	    	nombreFichero = "oracleChat";
	    }
	    else {
	    	nombreFichero = _nombreFicheroEstadisticas;
	    }
	    
		CDirList dirList=new CDirList(_directorioFicheros,nombreFichero);
		
		int totalFicheros=dirList.TotalFicheros();
		// A single pending file is not logged; only counts of two or more are reported.
		if (totalFicheros>1)
			CFichLog.WriteInfoLog("Numero de ficheros pendientes de estadisticas:"+totalFicheros+'\n');
		
    
		for(int i=0;i<totalFicheros;i++){		
			try{
		        String nombreCompletoFichero= dirList.nextFile(); 
				// A spool file left from an earlier run was opened with CABECERA and the root
				// start tag but never closed, so the closing tag is appended here to finish the
				// document before upload.
				PrintWriter salida = new PrintWriter(new FileOutputStream(nombreCompletoFichero,true));
				salida.println(TAIL_OPERACIONES);
				salida.close();
					
				// When enviarFichero returns false the file is kept, and its closing tag has
				// already been appended.
				if (enviarFichero(nombreCompletoFichero)) 
					borrarFichero(nombreCompletoFichero);		
			} 
			catch (Exception e) {
				CFichLog.WriteException(e,"[monitorOracle] Excepcion en starMonitor:");					
			}
		}

		// Runs only when the message-file mode is on; the constructor given a file name turns it
		// off.
		if (habilitarFicheroMensajes) {			
			CDirList dirListMensaje=new CDirList(_directorioFicheros,"chatMensajes");
			int totalFicherosMensaje=dirListMensaje.TotalFicheros();
			if (totalFicherosMensaje>1)
				CFichLog.WriteInfoLog("Numero de ficheros pendientes de mensajes:"+totalFicherosMensaje+'\n');
			for(int i=0;i<totalFicherosMensaje;i++){		
				try{
			        String nombreCompletoFichero= dirListMensaje.nextFile(); 
					PrintWriter salida = new PrintWriter(new FileOutputStream(nombreCompletoFichero,true));
					salida.println(TAIL_OPERACIONES);
					salida.close();
						
					if (enviarFichero(nombreCompletoFichero)) 
						borrarFichero(nombreCompletoFichero);		
				} 
				catch (Exception e) {
					CFichLog.WriteException(e,"[monitorOracle] Excepcion en starMonitor:");					
				}
			}			
		}
	}
	
	/**
	 * Same resend pass as enviarFicherosPendientes but only for "habilitadorMC" files, used when
	 * the monitor is built in habilitador mode.
	 */
	private static final void enviarFicherosPendientesMC(){				    
		CDirList dirList=new CDirList(_directorioFicheros,"habilitadorMC");
		
		int totalFicheros=dirList.TotalFicheros();
		if (totalFicheros>1)
			CFichLog.WriteInfoLog("Numero de ficheros pendientes de estadisticas:"+totalFicheros+'\n');
		
    
		for(int i=0;i<totalFicheros;i++){		
			try{
		        String nombreCompletoFichero= dirList.nextFile(); 
				PrintWriter salida = new PrintWriter(new FileOutputStream(nombreCompletoFichero,true));
				salida.println(TAIL_OPERACIONES);
				salida.close();
					
				if (enviarFichero(nombreCompletoFichero)) 
					borrarFichero(nombreCompletoFichero);		
			} 
			catch (Exception e) {
				CFichLog.WriteException(e,"[monitorOracle] Excepcion en starMonitor:");					
			}
		}
	}

	
	/**
	 * Retry pass over the "errores" subdirectory, run after each rotation of the general file.
	 * Files are sent as they stand with no closing tag added, and each is deleted only once its
	 * upload succeeds.
	 */
	private static final void enviarFicherosPendientesChat(){		
	    String nombreFichero;
	    
	    if (_nombreFicheroEstadisticas == null) {
	    	nombreFichero = "oracleChat";
	    }
	    else {
	    	nombreFichero = _nombreFicheroEstadisticas;
	    }
	    
		CDirList dirList=new CDirList(_directorioFicheros+"/errores",nombreFichero);
		
		int totalFicheros=dirList.TotalFicheros();
		if (totalFicheros>1)
			CFichLog.WriteInfoLog("Numero de ficheros pendientes de estadisticas:"+totalFicheros+'\n');
		    
		for(int i=0;i<totalFicheros;i++){		
			try{
		        String nombreCompletoFichero = dirList.nextFile();
				if (enviarFichero(nombreCompletoFichero)) {
					borrarFichero(nombreCompletoFichero);
				}
			}
			catch (Exception e) {
				CFichLog.WriteException(e,"[monitorOracle] Excepcion en starMonitor:");					
			}
		}
	}
		
	
	/**
	 * Retry pass over "errores" for "habilitadorMC" files, run after each rotation through
	 * addOperacionHabilitador.
	 */
	private static final void enviarFicherosPendientesHabilitadorMC(){						
		CDirList dirList=new CDirList(_directorioFicheros+"/errores","habilitadorMC");
		
		int totalFicheros=dirList.TotalFicheros();
		if (totalFicheros>1)
			CFichLog.WriteInfoLog("Numero de ficheros pendientes de estadisticas:"+totalFicheros+'\n');
    
		for(int i=0;i<totalFicheros;i++){		
			try {
		        String nombreCompletoFichero = dirList.nextFile();
				if (enviarFichero(nombreCompletoFichero)) {
					borrarFichero(nombreCompletoFichero);
				}
			} 
			catch (Exception e) {
				CFichLog.WriteException(e,"[monitorOracle] Excepcion en starMonitor:");					
			}
		}
	}	

	/**
	 * Retry pass over "errores" for "chatMensajes" files, run after each rotation of the
	 * sent-messages file.
	 */
	private static final void enviarFicherosPendientesMensajes(){		
		CDirList dirListMensaje=new CDirList(_directorioFicheros+"/errores","chatMensajes");
		int totalFicherosMensaje=dirListMensaje.TotalFicheros();
		if (totalFicherosMensaje>1)
			CFichLog.WriteInfoLog("Numero de ficheros pendientes de mensajes:"+totalFicherosMensaje+'\n');
		for(int i=0;i<totalFicherosMensaje;i++){		
			try{
		        String nombreCompletoFichero= dirListMensaje.nextFile(); 
				if (enviarFichero(nombreCompletoFichero)) 
					borrarFichero(nombreCompletoFichero);		
			} 
			catch (Exception e) {
				CFichLog.WriteException(e,"[monitorOracle] Excepcion en starMonitor:");					
			}
		}			
	}
	
	
	/**
	 * Affects the prefix of the next general file created and the name matched by later resend
	 * passes; the file already open keeps its name.
	 */
	public void setNombreFichero(String nombreFichero) {
		_nombreFicheroEstadisticas = nombreFichero;
	}
		
	/**
	 * Opens a new general spool file and writes the XML header and the root start tag, flushing at
	 * once so the header is on disk even if no record follows. The paired error-file name is kept
	 * for CEnvioMensaje to use after rotation.
	 */
	private static final synchronized void crearFicheroOperaciones(){			
		try{
		    String prefijo;
		    if (_nombreFicheroEstadisticas == null) {
		    	prefijo = "/oracleChat";
		    }
		    else {
		    	prefijo = "/" + _nombreFicheroEstadisticas;
		    }			
			// With directory "spool", no stored name and an empty gateway id, the file becomes
			// "spool/oracleChat." followed by the date ticket; the error file is the same name
			// under "spool/errores".
			prefijo = prefijo + _idPasarela;
			prefijo = prefijo + '.';
			_ficheroLog=_directorioFicheros+prefijo+CFechas.getFechaActualTicket();		
			_ficheroLogError=_directorioFicheros+"/errores"+prefijo+CFechas.getFechaActualTicket();			
			_salida=new PrintWriter(new FileOutputStream(_ficheroLog,true)); 
			_salida.println(CABECERA);
			_salida.println(HEAD_OPERACIONES);
			_salida.flush();
		}
		catch (Exception e) {
			CFichLog.WriteException(e,"[CEstadisticasMC] Excepcion en crearFicheroOperaciones:");			
		}
		// The count is reset even when opening failed, so a failed open starts from zero once
		// addOperacion reopens the file.
		numeroOperaciones = 0;
	}

	/**
	 * Writes into the same _salida and _ficheroLog as crearFicheroOperaciones, so only one of the
	 * two kinds of file is open at any time and the most recent call decides the prefix.
	 */
	private static final synchronized void crearFicheroOperacionesHabilitadorMC(){			
		try{
			String prefijo = "/habilitadorMC";
			prefijo = prefijo + _idPasarela;
			prefijo = prefijo + '.';
			_ficheroLog=_directorioFicheros+prefijo+CFechas.getFechaActualTicket();		
			_ficheroLogError=_directorioFicheros+"/errores"+prefijo+CFechas.getFechaActualTicket();			
			_salida=new PrintWriter(new FileOutputStream(_ficheroLog,true)); 
			_salida.println(CABECERA);
			_salida.println(HEAD_OPERACIONES);
			_salida.flush();
		}
		catch (Exception e) {
			CFichLog.WriteException(e,"[CEstadisticasMC] Excepcion en crearFicheroOperacionesHabilitadorMC:");			
		}
		numeroOperaciones = 0;
	}


	/**
	 * Opens the separate sent-messages file with its own writer, name and counter, so it rotates
	 * independently of the general file.
	 */
	private static final synchronized void crearFicheroMensajesEnviados(){			
		try{
			String prefijo = "/chatMensajes";
			prefijo = prefijo + _idPasarela;
			prefijo = prefijo + '.';
			_ficheroLogMensajesEnviados=_directorioFicheros+prefijo+CFechas.getFechaActualTicket();		
			_ficheroLogMensajesEnviadosError=_directorioFicheros+"/errores"+prefijo+CFechas.getFechaActualTicket();
				
			_salidaMensajesEnviados=new PrintWriter(new FileOutputStream(_ficheroLogMensajesEnviados,true)); 
			_salidaMensajesEnviados.println(CABECERA);
			_salidaMensajesEnviados.println(HEAD_OPERACIONES);
			_salidaMensajesEnviados.flush();
		}
		catch (Exception e) {
			CFichLog.WriteException(e,"[montitorOracle] Excepcion en crearFicheroMensajesEnviados:");			
		}
		numeroOperacionesMensajesEnviados = 0;
	}
	
	
	/**
	 * Callers check that _salida is not null first; the closing root tag is written before close
	 * so the file is a complete XML document when it is sent.
	 */
	private static final synchronized void cerrarFicheroOperaciones(){
		_salida.println(TAIL_OPERACIONES);
		_salida.close();
		// Until the next file opens, the add* methods neither write nor count.
		_salida = null;
	}	

	/**
	 * Same closing step for the sent-messages file; callers check that its writer is not null
	 * first.
	 */
	private static final synchronized void cerrarFicheroMensajesEnviados(){
		_salidaMensajesEnviados.println(TAIL_OPERACIONES);
		_salidaMensajesEnviados.close();
		_salidaMensajesEnviados = null;
	}	
		
	private static final synchronized void borrarFicheroOperaciones(){
		borrarFichero(_ficheroLog);
	}	

	private static final synchronized void borrarFicheroMensajes(){
		borrarFichero(_ficheroLogMensajesEnviados);
	}	
		
	/**
	 * File.delete reports failure only through its ignored boolean result, so a file that cannot
	 * be deleted is left in place and is sent again on a later pass.
	 */
	private static final synchronized void borrarFichero(String nombreFichero){				
		File fichero=new File(nombreFichero);
		fichero.delete();
	}	

	
	/**
	 * Uses String.valueOf, so a null value is written as the text "null" rather than failing.
	 * Example: "a<b&c" becomes "a&lt;b&amp;c".
	 */
	static String escaparXml(String valor) {
		String texto = String.valueOf(valor);
		StringBuffer sb = new StringBuffer(texto.length());
		for (int i = 0; i < texto.length(); i++) {
			char c = texto.charAt(i);
			// Only these five characters are replaced; any other character, control characters
			// included, is copied unchanged.
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Builds a record with COMANDO, FECHA and one element per parameter and adds it to the general
	 * file.
	 */
	public static synchronized void addCommand(String comandoIn,String fecha,Properties parametros) {
		String comando = "";
		
		comando=HEAD_OPERACION+'\n';
		comando=comando+"	<COMANDO>"+escaparXml(comandoIn)+"</COMANDO>"+'\n';
		comando=comando+"	<FECHA>"+escaparXml(fecha)+"</FECHA>"+'\n';		
		
		if (parametros!=null){
			// Properties keys come back in hash order, so the order of the parameter elements
			// inside a record can differ between records with the same keys.
			Enumeration claves = parametros.keys();
			while(claves.hasMoreElements()){
				String key =(String)claves.nextElement();
				// Keys starting with "$" are left out of the record. Other keys become element
				// names exactly as given, and only their values are escaped.
				if (!key.startsWith("$")){
					String value =parametros.getProperty(key);				
					comando=comando+"	<"+key+'>'+escaparXml(value)+"</"+key+'>'+'\n';
				}
			}
		}			
		comando=comando+TAIL_OPERACION;

		// The record is written only when FTP mode is 1; in any other mode it is built and
		// dropped.
		if (_inicializarFtp == 1) {
			addOperacion(comando);
		}
	}

	
	/**
	 * Chat-room record; apto becomes 1 or 0 in COMANDOVALIDO and NumeroUsuarios is written into
	 * WEBSMSSTK. As above, it is written only when FTP mode is 1.
	 */
	public static synchronized void addCommand(String partner,String usuario,String room,int NumeroUsuarios,String fecha,boolean apto,Properties parametros) {
		String comando = "";
		int iApto = 0;
		
		if (apto) { iApto = 1; }
	
		comando=HEAD_OPERACION+'\n';
		comando=comando+"	<TELEFONO>"+escaparXml(usuario)+"</TELEFONO>"+'\n';
		comando=comando+"	<COMANDO>"+escaparXml(partner)+"</COMANDO>"+'\n';
		comando=comando+"	<COMANDOVALIDO>"+iApto+"</COMANDOVALIDO>"+'\n';		
		comando=comando+"	<CHATROOM>"+escaparXml(room)+"</CHATROOM>"+'\n';
		comando=comando+"	<WEBSMSSTK>"+NumeroUsuarios+"</WEBSMSSTK>"+'\n';
		comando=comando+"	<FECHA>"+escaparXml(fecha)+"</FECHA>"+'\n';
		
		if (parametros!=null){
			Enumeration claves = parametros.keys();
			while(claves.hasMoreElements()){
				String key =(String)claves.nextElement();
				if (!key.startsWith("$")){
					// The MENSAJE parameter, in any letter case, is dropped unless message
					// inclusion is set to 1, so message text reaches the file only when that
					// setting allows it.
					if (key.equalsIgnoreCase("MENSAJE") && _mensajeIncluido != 1) {
						continue;
					}
					String value =parametros.getProperty(key);				
					// A "]]>" inside the value is split across two CDATA sections, so it reads back as is.
					comando=comando+"	<"+key+'>'+CEscapeChars.getCDATAAttribute(String.valueOf(value))+"</"+key+'>'+'\n';
				}
			}
		}			
		comando=comando+TAIL_OPERACION;

		if (_inicializarFtp == 1) {
			addOperacion(comando);
		}
	}

	/**
	 * Same layout as the first addCommand, but the record goes to the sent-messages file rather
	 * than the general one.
	 */
	public static synchronized void addCommandMensajeEnvio(String comandoIn,String fecha,Properties parametros) {
		String comando = "";
		
		comando=HEAD_OPERACION+'\n';
		comando=comando+"	<COMANDO>"+escaparXml(comandoIn)+"</COMANDO>"+'\n';
		comando=comando+"	<FECHA>"+escaparXml(fecha)+"</FECHA>"+'\n';		
		
		if (parametros!=null){
			Enumeration claves = parametros.keys();
			while(claves.hasMoreElements()){
				String key =(String)claves.nextElement();
				if (!key.startsWith("$")){
					String value =parametros.getProperty(key);				
					comando=comando+"	<"+key+'>'+escaparXml(value)+"</"+key+'>'+'\n';
				}
			}
		}			
		comando=comando+TAIL_OPERACION;

		// Also gated on FTP mode 1; when the mode differs the sent-messages file gets no records.
		if (_inicializarFtp == 1) {
			addOperacionMensajesEnviados(comando);
		}
	}
		
		
	/**
	 * Overload picked when comandoValido and selectiva are both int; it numbers the record and
	 * writes to the general file. The habilitador overload below takes selectiva as int and
	 * comandoValido as a String.
	 */
	public static synchronized void addCommand(String partner,String usuario,String fechaCabecera,String fechaComando,int comandoValido,int selectiva,Properties parametros) {

		String comando = "";		
		
		comando=HEAD_OPERACION+'\n';
		comando=comando+"	<IDOPERACION>"+idOperacion+"</IDOPERACION>"+'\n';
		idOperacion++;
		// A null command is written as the literal "NO COMANDO" rather than the text "null" that
		// escaparXml would produce.
		if (partner!=null)
			comando=comando+"	<COMANDO>"+escaparXml(partner)+"</COMANDO>"+'\n';
		else
			comando=comando+"	<COMANDO>NO COMANDO</COMANDO>"+'\n';			
		comando=comando+"	<ID_MC>"+escaparXml(usuario)+"</ID_MC>"+'\n';
		comando=comando+"	<FECHA_SOLICITUD>"+escaparXml(fechaCabecera)+"</FECHA_SOLICITUD>"+'\n';		
		comando=comando+"	<FECHA_ESTABLECIMIENTO>"+escaparXml(fechaComando)+"</FECHA_ESTABLECIMIENTO>"+'\n';
		comando=comando+"	<COMANDO_VALIDO>"+comandoValido+"</COMANDO_VALIDO>"+'\n';
		comando=comando+"	<SELECTIVA>"+selectiva+"</SELECTIVA>"+'\n';
		
		if (parametros!=null){
			Enumeration claves = parametros.keys();
			while(claves.hasMoreElements()){
				String key =(String)claves.nextElement();
				if (!key.startsWith("$")){
					String value =parametros.getProperty(key);				
					comando=comando+"	<"+key+'>'+escaparXml(value)+"</"+key+'>'+'\n';
				}
			}
		}			
		comando=comando+TAIL_OPERACION;

		// Unlike the first overloads, this one has no FTP-mode check, so the record is written in
		// any mode.
		addOperacion(comando);
	}
	
	
	/**
	 * Habilitador record: SELECTIVA comes before COMANDO_VALIDO, which is an escaped string here,
	 * and the record goes through addOperacionHabilitador.
	 */
	public static synchronized void addCommand(String partner,String usuario,String fechaCabecera,String fechaComando,int selectiva,String comandoValido,Properties parametros) {

		String comando = "";		
		
		comando=HEAD_OPERACION+'\n';
		comando=comando+"	<IDOPERACION>"+idOperacion+"</IDOPERACION>"+'\n';
		idOperacion++;
		if (partner!=null)
			comando=comando+"	<COMANDO>"+escaparXml(partner)+"</COMANDO>"+'\n';
		else
			comando=comando+"	<COMANDO>NO COMANDO</COMANDO>"+'\n';			
		comando=comando+"	<ID_MC>"+escaparXml(usuario)+"</ID_MC>"+'\n';
		comando=comando+"	<FECHA_SOLICITUD>"+escaparXml(fechaCabecera)+"</FECHA_SOLICITUD>"+'\n';		
		comando=comando+"	<FECHA_ESTABLECIMIENTO>"+escaparXml(fechaComando)+"</FECHA_ESTABLECIMIENTO>"+'\n';
		comando=comando+"	<SELECTIVA>"+selectiva+"</SELECTIVA>"+'\n';
		comando=comando+"	<COMANDO_VALIDO>"+escaparXml(comandoValido)+"</COMANDO_VALIDO>"+'\n';
		
		if (parametros!=null){
			Enumeration claves = parametros.keys();
			while(claves.hasMoreElements()){
				String key =(String)claves.nextElement();
				if (!key.startsWith("$")){
					String value =parametros.getProperty(key);				
					comando=comando+"	<"+key+'>'+escaparXml(value)+"</"+key+'>'+'\n';
				}
			}
		}			
		comando=comando+TAIL_OPERACION;

		// addOperacionHabilitador may reopen the shared writer with the "habilitadorMC" prefix.
		addOperacionHabilitador(comando);
	}
	
	/**
	 * New-member record with only the command, id and phone; it has no date and no parameters.
	 */
	public static synchronized void addCommand(String partner, String id_mc, String telefono) {
		String comando = "";		
		
		comando=HEAD_OPERACION+'\n';
		comando=comando+"	<IDOPERACION>"+idOperacion+"</IDOPERACION>"+'\n';
		idOperacion++;
		if (partner!=null)
			comando=comando+"	<COMANDO>"+escaparXml(partner)+"</COMANDO>"+'\n';
		else
			comando=comando+"	<COMANDO>NO COMANDO</COMANDO>"+'\n';			
		comando=comando+"	<ID_MC>"+escaparXml(id_mc)+"</ID_MC>"+'\n';
		comando=comando+"	<TELEFONO>"+escaparXml(telefono)+"</TELEFONO>"+'\n';
		comando=comando+TAIL_OPERACION;

		addOperacionHabilitador(comando);
	}

	/**
	 * Seven-argument release, which carries an establishment date, goes to the habilitador path.
	 */
	public static synchronized void addCommandRelease(String partner, String id_mc, String cause, String npeak, String fechaLiberacion, String fechaCabecera, String codValidacion) {
		String comando = "";		
		
		comando=HEAD_OPERACION+'\n';
		comando=comando+"	<IDOPERACION>"+idOperacion+"</IDOPERACION>"+'\n';
		idOperacion++;
		if (partner!=null)
			comando=comando+"	<COMANDO>"+escaparXml(partner)+"</COMANDO>"+'\n';
		else
			comando=comando+"	<COMANDO>NO COMANDO</COMANDO>"+'\n';			
		comando=comando+"	<ID_MC>"+escaparXml(id_mc)+"</ID_MC>"+'\n';
		comando=comando+"	<CAUSE>"+escaparXml(cause)+"</CAUSE>"+'\n';
		comando=comando+"	<NPEAK>"+escaparXml(npeak)+"</NPEAK>"+'\n';		
		comando=comando+"	<FECHALIBERACION>"+escaparXml(fechaLiberacion)+"</FECHALIBERACION>"+'\n';
		comando=comando+"	<FECHAESTABLECIMIENTO>"+escaparXml(fechaCabecera)+"</FECHAESTABLECIMIENTO>"+'\n';		
		comando=comando+"	<CODVALIDACION>"+escaparXml(codValidacion)+"</CODVALIDACION>"+'\n';
		comando=comando+TAIL_OPERACION;

		addOperacionHabilitador(comando);		
	}
	
	public static synchronized void addCommandResult(String partner, String id_mc, String fechaCabecera, String codValidacion) {
		String comando = "";		
		
		comando=HEAD_OPERACION+'\n';
		comando=comando+"	<IDOPERACION>"+idOperacion+"</IDOPERACION>"+'\n';
		idOperacion++;
		if (partner!=null)
			comando=comando+"	<COMANDO>"+escaparXml(partner)+"</COMANDO>"+'\n';
		else
			comando=comando+"	<COMANDO>NO COMANDO</COMANDO>"+'\n';			
		comando=comando+"	<ID_MC>"+escaparXml(id_mc)+"</ID_MC>"+'\n';		
		comando=comando+"	<FECHAESTABLECIMIENTO>"+escaparXml(fechaCabecera)+"</FECHAESTABLECIMIENTO>"+'\n';		
		comando=comando+"	<CODVALIDACION>"+escaparXml(codValidacion)+"</CODVALIDACION>"+'\n';
		comando=comando+TAIL_OPERACION;

		addOperacionHabilitador(comando);
	}
	
	/**
	 * Six-argument release without an establishment date goes to the general file through
	 * addOperacion instead of the habilitador path.
	 */
	public static synchronized void addCommandRelease(String partner, String id_mc, String cause, String npeak, String fechaLiberacion, String codValidacion) {
		String comando = "";		
		
		comando=HEAD_OPERACION+'\n';
		comando=comando+"	<IDOPERACION>"+idOperacion+"</IDOPERACION>"+'\n';
		idOperacion++;
		if (partner!=null)
			comando=comando+"	<COMANDO>"+escaparXml(partner)+"</COMANDO>"+'\n';
		else
			comando=comando+"	<COMANDO>NO COMANDO</COMANDO>"+'\n';			
		comando=comando+"	<ID_MC>"+escaparXml(id_mc)+"</ID_MC>"+'\n';
		comando=comando+"	<CAUSE>"+escaparXml(cause)+"</CAUSE>"+'\n';
		comando=comando+"	<NPEAK>"+escaparXml(npeak)+"</NPEAK>"+'\n';		
		comando=comando+"	<FECHALIBERACION>"+escaparXml(fechaLiberacion)+"</FECHALIBERACION>"+'\n';		
		comando=comando+"	<CODVALIDACION>"+escaparXml(codValidacion)+"</CODVALIDACION>"+'\n';
		comando=comando+TAIL_OPERACION;

		addOperacion(comando);
		
	}
	
	/**
	 * Passing two ints resolves to the overload that takes (int comandoValido, int selectiva), so
	 * arguments 1 and 0 give COMANDO_VALIDO 1 and SELECTIVA 0 in the general file.
	 */
	public static void addCommandMC(String partner, String usuario, String fechaCabecera, String fechaComando, int comandoValido, int selectiva, Properties parametros) {
		addCommand(partner, usuario, fechaCabecera, fechaComando, comandoValido, selectiva, parametros);		
	}

	/**
	 * The int then String argument types select the habilitador overload, so the record is written
	 * through addOperacionHabilitador.
	 */
	public static void addCommandHabilitadorMC(String partner, String usuario, String fechaCabecera, String fechaComando, int selectiva, String comandoValido, Properties parametros) {
		addCommand(partner, usuario, fechaCabecera, fechaComando, selectiva, comandoValido, parametros);		
	}

	public static void addCommandHabilitadorMCNuevoMiembro(String partner, String id_mc, String telefono) {
		addCommand(partner, id_mc, telefono);
	}

	public static void addCommandHabilitadorMCRelease(String partner, String id_mc, String cause, String npeak, String fechaLiberacion, String fechaCabecera, String codValidacion) {
		addCommandRelease(partner, id_mc, cause, npeak, fechaLiberacion, fechaCabecera, codValidacion);		
	}

	public static void addCommandHabilitadorMCResult(String partner, String id_mc, String fechaCabecera, String codValidacion) {
		addCommandResult(partner, id_mc, fechaCabecera, codValidacion);	
	}

	
	public static void addCommandMCRelease(String partner, String id_mc, String cause, String npeak, String fechaLiberacion, String codValidacion) {
		addCommandRelease(partner, id_mc, cause, npeak, fechaLiberacion, codValidacion);					
	}

	
	/**
	 * The count only rises when a file is open. A file that the last rotation could not open is
	 * opened again here, and with no file open there is no rotation.
	 */
	public static synchronized void addOperacionHabilitador(String operacion){				
		if (_salida == null && _ficheroLog != null)
			crearFicheroOperacionesHabilitadorMC();
		if (_salida != null){
			_salida.println(operacion);
			_salida.flush();
			numeroOperaciones = numeroOperaciones +1;						
		}
	
		if (numeroOperaciones >= MAX_OPERACIONES && _salida != null){
			cerrarFicheroOperaciones();
			CEnvioMensaje ceh = new CEnvioMensaje(_hostFtp,_usuarioFtp,_passwordFtp,_ficheroLog,_directorioDestino,0,_ficheroLogError,_directorioFicheros,_idAplicacion);
			ceh.run();                        
			if (_inicializarFtp == 1) {
				enviarFicherosPendientesHabilitadorMC();
			}
			crearFicheroOperacionesHabilitadorMC();
		}		
	}

	
	/**
	 * Same flow as addOperacionHabilitador, but a reopened file takes the general prefix and the
	 * retry pass covers the general "errores" files.
	 */
	public static synchronized void addOperacion(String operacion){				
		if (_salida == null && _ficheroLog != null)
			crearFicheroOperaciones();
		if (_salida != null){
			_salida.println(operacion);
			_salida.flush();
			numeroOperaciones = numeroOperaciones +1;						
		}
	
		// With a threshold of 20, the 20th record is written and counted, the count reaches 20,
		// and the file is closed, sent and replaced by a new one with the count back at 0. With a
		// threshold of 0 or less, every record triggers a rotation.
		if (numeroOperaciones >= MAX_OPERACIONES && _salida != null){
			cerrarFicheroOperaciones();
			// run() is called directly, so the send happens on the calling thread while the class
			// lock is held and other add calls wait. The send itself is not gated on FTP mode;
			// only the retry pass below is.
			CEnvioMensaje ceh = new CEnvioMensaje(_hostFtp,_usuarioFtp,_passwordFtp,_ficheroLog,_directorioDestino,0,_ficheroLogError,_directorioFicheros,_idAplicacion);
			ceh.run();                        
			if (_inicializarFtp == 1) {
				// The retry pass over earlier failed files runs before the new file is opened, so
				// records that arrive meanwhile wait on the lock instead of being lost.
				enviarFicherosPendientesChat();
			}
			crearFicheroOperaciones();
		}		
	}


	/**
	 * Same rotation as addOperacion, using the sent-messages writer, counter and threshold.
	 */
	public static synchronized void addOperacionMensajesEnviados(String operacion){				
		if (_salidaMensajesEnviados == null && _ficheroLogMensajesEnviados != null)
			crearFicheroMensajesEnviados();
		if (_salidaMensajesEnviados != null){
			_salidaMensajesEnviados.println(operacion);
			_salidaMensajesEnviados.flush();
			numeroOperacionesMensajesEnviados = numeroOperacionesMensajesEnviados +1;						
		}
	
		if (numeroOperacionesMensajesEnviados >= MAX_OPERACIONES_MENSAJES_ENVIADOS && _salidaMensajesEnviados != null){
			cerrarFicheroMensajesEnviados();
			CEnvioMensaje ceh = new CEnvioMensaje(_hostFtp,_usuarioFtp,_passwordFtp,_ficheroLogMensajesEnviados,_directorioDestino,0,_ficheroLogMensajesEnviadosError,_directorioFicheros,_idAplicacion);
			ceh.run();         
			if (_inicializarFtp == 1) {
				enviarFicherosPendientesMensajes();
			}
			crearFicheroMensajesEnviados();
		}		
	}

	
	/**
	 * Sends a file named by the caller, using mode 1 and the current general error-file name, with
	 * no FTP-mode check.
	 */
	public static synchronized void sendFile(String nombreFichero,String nombreFicheroError){				
		CEnvioMensaje ceh = new CEnvioMensaje(_hostFtp,_usuarioFtp,_passwordFtp,nombreFichero,_directorioDestino,1,nombreFicheroError,_ficheroLogError,_directorioFicheros,_idAplicacion);
		ceh.run();                        		
	}

	private static final synchronized boolean enviarFicheroOperaciones(){
		return enviarFichero(_ficheroLog);		
	}	

	private static final synchronized boolean enviarFicheroMensajesEnviados(){
		return enviarFichero(_ficheroLogMensajesEnviados);		
	}	

	
	/**
	 * Returns true only when connecting, changing to the target directory and uploading all
	 * complete; any exception is logged and gives false, and callers delete the local file only on
	 * true.
	 */
	private static final synchronized boolean enviarFichero(String nombreFichero){
		CFTP ftp;            	
		boolean Ok = true;
		
		ftp = null;
		try{
			ftp=new CFTP(_hostFtp,_usuarioFtp,_passwordFtp);
			ftp.conectar();
			ftp.cambiarDirectorio(_directorioDestino);
			ftp.enviarFichero(nombreFichero);
			ftp.desConectar();
		} 
		catch (FtpStorageException e) {
			Ok = false;
			CFichLog.WriteException(e,"[monitorOracle] enviarFicheroOperaciones:");
		} 
		catch (Exception e) {
			Ok = false;
			CFichLog.WriteException(e,"[monitorOracle] enviarFicheroOperaciones:");
		}
		finally {
			// Closes the connection that a failed directory change or upload left open.
			try { if (ftp != null) ftp.desConectar(); } catch (Exception e) {}
		}
		
		return Ok;
	}	

	/**
	 * Builds a monitor with fixed settings and 20 records per file, then keeps the process alive.
	 */
	public static void main(String[] args){
		boolean Ok = true;
		
		try{			  
			new monitorOracle(1,"spool","ftp-estadisticas.example","USUARIO_FTP","PASSWORD_FTP","/usr/apps/chat/GestionOracle/ficheros",20,0,"","");
			// Ok never changes, so the loop keeps reading and discarding console lines while other
			// callers add records.
			while (Ok)
			{
				    BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
				  	br.readLine();
			}
		}		
		catch (Exception e) {
			CFichLog.WriteException(e,"[monitorOracle] main:");
		}		
	}


	/**
	 * Default mode: the general file plus the sent-messages file.
	 */
	public monitorOracle(int inicializarFtp,String directorioFicheros,String hostFtp,String usuarioFtp, String passwordFtp,String directorioDestino,int operaciones,int mensajeIncluido,String idPasarela,String idAplicacion)	
	{   
		_inicializarFtp	= inicializarFtp;		
		_directorioFicheros = directorioFicheros;
		_hostFtp = hostFtp;
		_directorioDestino = directorioDestino;
		_usuarioFtp = usuarioFtp;
		_passwordFtp = passwordFtp;
		_operaciones = operaciones;
		_alertaReinicializacion = false;
		_idPasarela = idPasarela;
		_idAplicacion = idAplicacion;
		MAX_OPERACIONES = _operaciones;
		MAX_OPERACIONES_MENSAJES_ENVIADOS = _operaciones;
		_mensajeIncluido = mensajeIncluido;			
		
		// The resend pass runs before this run's new files are created, so it only handles files
		// already in the directory.
		monitorOracle.startMonitor();						
		monitorOracle.crearFicheroOperaciones();
		monitorOracle.crearFicheroMensajesEnviados();
	}

	
	/**
	 * Named-file mode: the general file uses the given name, and no sent-messages file is opened
	 * or resent unless an earlier instance already opened one.
	 */
	public monitorOracle(int inicializarFtp,String directorioFicheros,String hostFtp,String usuarioFtp, String passwordFtp,String directorioDestino,int operaciones,int mensajeIncluido,String idPasarela,String idAplicacion,String nombreFichero)	
	{   
		_inicializarFtp	= inicializarFtp;		
		_directorioFicheros = directorioFicheros;
		_hostFtp = hostFtp;
		_directorioDestino = directorioDestino;
		_usuarioFtp = usuarioFtp;
		_passwordFtp = passwordFtp;
		_operaciones = operaciones;
		_alertaReinicializacion = false;
		_idPasarela = idPasarela;
		_idAplicacion = idAplicacion;
		MAX_OPERACIONES = _operaciones;
		MAX_OPERACIONES_MENSAJES_ENVIADOS = _operaciones;
		_mensajeIncluido = mensajeIncluido;
		_nombreFicheroEstadisticas = nombreFichero;
		
		// This is the only place the flag is set to false, and it stays false for later instances
		// too because it is static.
		habilitarFicheroMensajes = false;
		
		monitorOracle.startMonitor();						
		monitorOracle.crearFicheroOperaciones();
	}
	
	
	/**
	 * Chooses between habilitador mode, which uses only the "habilitadorMC" file, and the default
	 * pair of files.
	 */
	public monitorOracle(int inicializarFtp,String directorioFicheros,String hostFtp,String usuarioFtp, String passwordFtp,String directorioDestino,int operaciones,int mensajeIncluido,String idPasarela,String idAplicacion, boolean eshabilitador)	
	{   
		_inicializarFtp	= inicializarFtp;		
		_directorioFicheros = directorioFicheros;
		_hostFtp = hostFtp;
		_directorioDestino = directorioDestino;
		_usuarioFtp = usuarioFtp;
		_passwordFtp = passwordFtp;
		_operaciones = operaciones;
		_alertaReinicializacion = false;
		_idPasarela = idPasarela;
		_idAplicacion = idAplicacion;
		MAX_OPERACIONES = _operaciones;
		MAX_OPERACIONES_MENSAJES_ENVIADOS = _operaciones;
		_mensajeIncluido = mensajeIncluido;
		// In habilitador mode the sent-messages writer is never opened here, so
		// addOperacionMensajesEnviados writes nothing unless an earlier instance opened it.
		if (eshabilitador) {
			monitorOracle.startMonitorHabilitador();
			monitorOracle.crearFicheroOperacionesHabilitadorMC();
		}
		else {
			monitorOracle.startMonitor();						
			monitorOracle.crearFicheroOperaciones();
			monitorOracle.crearFicheroMensajesEnviados();
		}
	}

		
}
