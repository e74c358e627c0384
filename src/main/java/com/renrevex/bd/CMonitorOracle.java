/*
 * Collects operation records as XML fragments in a rolling local file and uploads each finished
 * file by FTP. Records reach addOperacion through grabarOperacion objects built by the addCommand
 * methods. A record is written to the open file, or held in _sbColapso while no file is open or
 * the semaphore is closed. When the count reaches the limit, or after flushOperaciones in -1 mode,
 * the file gets its closing tag and is handed to CEnvioMensajeFTP, leftovers are retried, and a
 * new file is opened. A separate messages file rotates the same way without the buffer. The
 * writers, counters, semaphore and buffer are shared and guarded by this instance's lock, and
 * start() must run before records are written.
 */
package com.renrevex.bd;

import com.renrevex.files.CDirList;
import com.renrevex.net.ftp.CFTP;
import com.renrevex.net.ftp.FtpStorageException;
import com.renrevex.util.CFechas;
import com.renrevex.util.CFichLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class CMonitorOracle
{
	/**
	 * Must be called after construction and any setters; until it opens the file, _salida is null
	 * and addOperacion only buffers records.
	 */
	public void start()
	{
        // With limit -1 the pending-file pass does not run at start; pending files are handled when
        // flushOperaciones triggers operativaEspecial. The operations file is opened either way.
        if ( MAX_OPERACIONES != -1 )
            startMonitor();
        // Both pending passes run before either file for this run is created.
        crearFicheroOperaciones();
        
        // The messages file is opened only when a messages name was given, either through the
        // ten-argument constructor or through setNombreFicheroMensajes.
        if ( _nombreFicheroMensajes != null )
            crearFicheroMensajesEnviados();
	}
	// INICIALIZAR FTP: 
	//  1: SE GRABAN LAS OPERACIONES RECIBIDAS EN EL FICHERO DESIGNADO
	public void setInicializarFtp( int iInicializarFtp )
	{
		// Only the value 1 lets addCommand(Properties), the three-argument addCommand,
		// addCommandMensajeEnvio and flushOperaciones pass records on; the seven-argument
		// addCommand ignores this setting.
		_inicializarFtp = iInicializarFtp;
	}
	public int getInicializarFtp()
	{
		return _inicializarFtp;
	}
	// DIRECCION DEL SERVIDOR FTP
	public void setHostFtp( String sHostFtp )
	{
		_hostFtp = sHostFtp;
	}
	public String getHostFtp()
	{
		return _hostFtp;
	}
	// USUARIO FTP
	public void setUsuarioFtp( String sUsuarioFtp )
	{
		_usuarioFtp = sUsuarioFtp;
	}
	public String getUsuarioFtp()
	{
		return _usuarioFtp;
	}
	// PASSWORD FTP
	public void setPasswordFtp( String iPasswordFtp )
	{
		_passwordFtp = iPasswordFtp;
	}
	public String getPasswordFtp()
	{
		return _passwordFtp;
	}
	// DIRECTORIO DE FICHEROS
	public void setDirectorioFicheros( String iDirectorioFicheros )
	{
		_directorioFicheros = iDirectorioFicheros;
	}
	public String getDirectorioFicheros()
	{
		return _directorioFicheros;
	}
	// DIRECTORIO DE DESTINO
	public void setDirectorioDestino( String iDirectorioDestino )
	{
		_directorioDestino = iDirectorioDestino;
	}
	public String getDirectorioDestino()
	{
		return _directorioDestino;
	}
	public String getIdPasarela()
	{
		return _idPasarela;
	}
	public void setOperaciones( int iOperaciones )
	{
		// Sets one limit for both files; -1 makes the operations file rotate only on flush and the
		// messages file rotate on every message. The counters are not reset, so a new limit
		// applies at the next check.
		_operaciones = iOperaciones;
		MAX_OPERACIONES = iOperaciones;
        MAX_OPERACIONES_MENSAJES_ENVIADOS = iOperaciones;
	}
	public void setIdPasarela( String idPasarela )
	{
		_idPasarela = idPasarela;
	}
    public void setNombreFicheroOperaciones( String nombreFicheroOperaciones )
    {
        _nombreFicheroOperaciones = nombreFicheroOperaciones;
    }
    public void setNombreFicheroMensajes( String nombreFicheroMensajes )
    {
        _nombreFicheroMensajes = nombreFicheroMensajes;
    }
	public int getOperaciones()
	{
		return _operaciones;
	}
	public void setMensajeIncluido( int iMensajeIncluido )
	{
		_mensajeIncluido = iMensajeIncluido;
	}
	public int getMensajeIncluido()
	{
		return _mensajeIncluido;
	}
	private final synchronized void startMonitor()
	{
		enviarFicherosPendientes();
	}
	/**
	 * Each matching file in the working directory is taken as left over and gets the closing root
	 * tag. It is then uploaded and deleted on success, kept for a later pass if the upload fails,
	 * or deleted unsent when it holds no OPERACION element.
	 */
	private final void enviarFicherosPendientes()
	{
        CDirList dirList;
        int ficheros;
		// ENVIO DE FICHEROS PENDIENTES DE ESTADÍSTICAS
        dirList = new CDirList( _directorioFicheros, _nombreFicheroOperaciones );
        ficheros = dirList.TotalFicheros();
        // The count is logged only for two or more files; a single pending file is handled without
        // a log line.
        if ( ficheros > 1 )
        	CFichLog.WriteInfoLog( "Numero de ficheros pendientes de estadisticas:" + ficheros + '\n' );
        String sNombreFichero;
        PrintWriter ficheroSalida;
        for ( int i = 0; i < ficheros; ++i )
        {
            try
            {
                sNombreFichero = dirList.nextFile();
                ficheroSalida = new PrintWriter( new FileOutputStream( sNombreFichero, true ) );
                // Closes the root element that crearFicheroOperaciones left open, so the parse in
                // comprobarOperaciones can see a complete document.
                ficheroSalida.println( TAIL_OPERACIONES );
                ficheroSalida.close();
                if ( comprobarOperaciones( sNombreFichero ) )
                {
	                if ( enviarFichero( sNombreFichero ) )
	                    borrarFichero( sNombreFichero );
                }
                else
                {
                	borrarFichero( sNombreFichero );
                }
            }
            catch ( Exception e )
            {
                // Each file has its own try block, so a failure on one file does not stop the loop
                // over the rest.
                CFichLog.WriteException( e, "[CMonitorOracle] Excepcion en starMonitor:" );
            }
        }
		// ENVIO DE FICHEROS PENDIENTES DE MENSAJES OBLIGATORIAMENTE DEBERÁ DE HABER 
		// INFORMADO los semencionados datos
        if ( _nombreFicheroMensajes != null )
        {
	        dirList = new CDirList( _directorioFicheros, _nombreFicheroMensajes );
	        ficheros = dirList.TotalFicheros();
	        if ( ficheros > 1 )
	        	CFichLog.WriteInfoLog( "Numero de ficheros pendientes de mensajes:" + ficheros + '\n' );
	        for ( int i = 0; i < ficheros; ++i )
	        {
	            try
	            {
	                sNombreFichero = dirList.nextFile();
	                // The messages file open for writing is not a leftover.
	                if ( sNombreFichero.equals( _ficheroLogMensajesEnviados ) )
	                    continue;
	                // Messages files get the same closing tag but are not checked for OPERACION
	                // elements; they are sent whatever they hold.
	                ficheroSalida = new PrintWriter( new FileOutputStream( sNombreFichero, true ) );
	                ficheroSalida.println( TAIL_OPERACIONES );
	                ficheroSalida.close();
	                if ( enviarFichero( sNombreFichero ) )
	                    borrarFichero( sNombreFichero );
	            }
	            catch ( Exception e )
	            {
	                CFichLog.WriteException( e, "[monitorOracle] Excepcion en starMonitor:" );
	            }
	        }    
        }
	}
	/**
	 * Returns true only when the file parses and holds at least one OPERACION element at any
	 * depth. A missing file or a parse error gives false, and so does a DOCTYPE when the parser
	 * accepts the feature.
	 */
	private final boolean comprobarOperaciones( String sNombreFichero )
	{
		// The try-with-resources closes the stream on every return path, including the early false
		// returns.
		try ( FileInputStream fis = new FileInputStream( sNombreFichero ) )
		{
	        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	        // SIN DOCTYPE NO SE RESUELVEN ENTIDADES EXTERNAS
	        try { factory.setFeature( "http://apache.org/xml/features/disallow-doctype-decl", true ); } catch ( Exception pce ) {}
	        DocumentBuilder builder = factory.newDocumentBuilder();
	        Document document = builder.parse(fis);
	        if ( document == null )
	        	return false;
	        NodeList nodeList = document.getElementsByTagName("OPERACION");
	        if (  (nodeList == null) || (nodeList.getLength() <= 0 ) )
	            return false;
	        return true;
		}
		catch ( Exception e )
		{
			// FICHERO ILEGIBLE: SE TRATA COMO SIN OPERACIONES
		}
		return false;
	}
	/**
	 * Retries operations files left in the errores subdirectory. Unlike enviarFicherosPendientes,
	 * it adds no closing tag and does not check content; a file is deleted only after a successful
	 * upload.
	 */
	private final void enviarFicherosPendientesOperaciones()
	{
        CDirList dirList;
        int ficheros;
        dirList = new CDirList( _directorioFicheros + "/errores", _nombreFicheroOperaciones );
        ficheros = dirList.TotalFicheros();
        if ( ficheros > 1 )
        	CFichLog.WriteInfoLog( "Numero de ficheros pendientes de estadisticas:" + ficheros + '\n' );
        String sNombreFichero;
        PrintWriter ficheroSalida;
        for ( int i = 0; i < ficheros; ++i )
        {
            try
            {
                sNombreFichero = dirList.nextFile();
                // Opening in append mode and closing again writes nothing, but it throws when the
                // file cannot be opened for writing, and that skips the upload of that file.
                ficheroSalida = new PrintWriter( new FileOutputStream( sNombreFichero, true ) );
                ficheroSalida.close();
                if ( enviarFichero( sNombreFichero ) )
                    borrarFichero( sNombreFichero );
            }
            catch ( Exception e )
            {
                CFichLog.WriteException( e, "[monitorOracle] Excepcion en starMonitor:" );
            }
        }
	}
	/**
	 * Same retry for messages files in errores; it does nothing when no messages name is set.
	 */
	private final void enviarFicherosPendientesMensajes()
	{
        CDirList dirList;
        int ficheros;
		// ENVIO DE FICHEROS PENDIENTES DE MENSAJES OBLIGATORIAMENTE DEBERÁ DE HABER 
		// INFORMADO los semencionados datos
        if ( _nombreFicheroMensajes != null )
        {
	        String sNombreFichero;
	        PrintWriter ficheroSalida;
	        dirList = new CDirList( _directorioFicheros + "/errores", _nombreFicheroMensajes );
	        ficheros = dirList.TotalFicheros();
	        if ( ficheros > 1 )
	        	CFichLog.WriteInfoLog( "Numero de ficheros pendientes de mensajes:" + ficheros + '\n' );
	        for ( int i = 0; i < ficheros; ++i )
	        {
	            try
	            {
	                sNombreFichero = dirList.nextFile();
	                ficheroSalida = new PrintWriter( new FileOutputStream( sNombreFichero, true ) );
	                ficheroSalida.close();
	                if ( enviarFichero( sNombreFichero ) )
	                    borrarFichero( sNombreFichero );
	            }
	            catch ( Exception e )
	            {
	                CFichLog.WriteException( e, "[monitorOracle] Excepcion en starMonitor:" );
	            }
	        }    
        }
	}
	/**
	 * Example: with directory spool, name oracleChat and gateway id "", it opens
	 * spool/oracleChat.T and records spool/errores/oracleChat.T, where T is the value from
	 * CFechas.getFechaActualTicket.
	 */
	private final synchronized void crearFicheroOperaciones()
	{
		try
		{
            _ficheroLog = _directorioFicheros + "/" + _nombreFicheroOperaciones + _idPasarela + "." + CFechas.getFechaActualTicket();
	        _ficheroLogError = _directorioFicheros + "/errores" + "/" + _nombreFicheroOperaciones + _idPasarela + "." + CFechas.getFechaActualTicket();
        	// Append mode means that a name matching an existing file gets a second header written
        	// after its old contents.
        	_salida = new PrintWriter( new FileOutputStream( _ficheroLog, true) );
			_salida.println( CABECERA );
			_salida.println( HEAD_OPERACIONES );
			_salida.flush();
		}
		catch ( Exception e ) 
		{
            CFichLog.WriteException( e, "[CEstadisticasMC] Excepcion en crearFicheroOperaciones:" );
		}
		// The counter is reset even when opening fails; _salida then stays null, which it already
		// is after cerrarFicheroOperaciones or at start, so addOperacion buffers.
		numeroOperaciones = 0;
	}
	/**
	 * The messages file has no errores path of its own; its senders are given the operations
	 * _ficheroLogError.
	 */
	private final synchronized void crearFicheroMensajesEnviados()
	{
		try
		{
            _ficheroLogMensajesEnviados 	= _directorioFicheros + "/" + _nombreFicheroMensajes + _idPasarela + "." + CFechas.getFechaActualTicket();
        	_salidaMensajesEnviados 		= new PrintWriter( new FileOutputStream( _ficheroLogMensajesEnviados, true) );
			_salidaMensajesEnviados.println( CABECERA );
			_salidaMensajesEnviados.println( HEAD_OPERACIONES );
			_salidaMensajesEnviados.flush();
		}
		catch ( Exception e ) 
		{
            CFichLog.WriteException( e, "[montitorOracle] Excepcion en crearFicheroMensajesEnviados:" );
		}
		numeroOperacionesMensajesEnviados = 0;
	}
	/**
	 * Needs an open _salida, or println throws NullPointerException. Setting _salida to null makes
	 * addOperacion buffer until a new file is opened.
	 */
	private final synchronized void cerrarFicheroOperaciones()
	{
		_salida.println( TAIL_OPERACIONES );
		_salida.close();
		_salida = null;
	}
	private final synchronized void cerrarFicheroMensajesEnviados()
	{
		// The writer is not set to null; crearFicheroMensajesEnviados replaces it.
		_salidaMensajesEnviados.println( TAIL_OPERACIONES );
		_salidaMensajesEnviados.close();
	}
	private final synchronized void borrarFicheroOperaciones()
	{
		borrarFichero( _ficheroLog );
	}
	private final synchronized void borrarFicheroMensajes()
	{
		borrarFichero( _ficheroLogMensajesEnviados );
	}
	/**
	 * The boolean from delete is ignored, so a missing or locked file causes no error.
	 */
	private final synchronized void borrarFichero( String sNombreFichero )
	{
		File fichero = new File( sNombreFichero );
		fichero.delete();
	}
	/**
	 * Example: {CANAL=3, $ID=7} produces "<OPERACION>\n\t<CANAL>3</CANAL>\n</OPERACION>". Unlike
	 * the other builders this method is not synchronized; it touches only local data and
	 * _inicializarFtp.
	 */
	public void addCommand( Properties infoCanal )
	{
		StringBuffer command = new StringBuffer();
		command.append( "<OPERACION>\n" );
		if ( infoCanal != null )
		{
			// Hashtable key enumeration has no fixed order, so element order may differ between
			// records, and a key that is not a String throws ClassCastException.
			Enumeration _propertyName = infoCanal.keys();
			while ( _propertyName.hasMoreElements() )
			{
				String keyName = (String) _propertyName.nextElement();
				// PARAMETROS DE IDENTIFICACIÓN EMPIEZAN POR $ y no hay que informarlos
				if ( keyName.startsWith( "$" ) )
					continue;
				String keyValue = infoCanal.getProperty( keyName );
				// Only the value goes through monitorOracle.escaparXml; the key is written as the
				// tag name as it is.
				command.append( "\t<" + keyName + '>' + monitorOracle.escaparXml( keyValue ) + "</" + keyName + ">\n" );
			}
		}
		command.append( TAIL_OPERACION );
		// The record is dropped here unless _inicializarFtp is 1.
		if ( _inicializarFtp == 1 )
			new grabarOperacion( command.toString(),this );
	}
    /**
     * Builds the same record as addCommand(Properties) with COMANDO and FECHA elements placed
     * before the properties.
     */
    public synchronized void addCommand( String sCommandType, String sFecha, Properties infoCanal )
    {
        StringBuffer command = new StringBuffer();
        command.append( HEAD_OPERACION + '\n' );
        command.append( "\t<COMANDO>" + monitorOracle.escaparXml( sCommandType ) + "</COMANDO>\n" );
        command.append( "\t<FECHA>" + monitorOracle.escaparXml( sFecha ) + "</FECHA>\n" );
        if ( infoCanal != null )
        {
            Enumeration _propertyName = infoCanal.keys();
            while ( _propertyName.hasMoreElements() )
            {
                String keyName = (String) _propertyName.nextElement();
                // PARAMETROS DE IDENTIFICACIÓN EMPIEZAN POR $ y no hay que informarlos
                if ( keyName.startsWith( "$" ) )
                    continue;
                String keyValue = infoCanal.getProperty( keyName );
                command.append( "\t<" + keyName + '>' + monitorOracle.escaparXml( keyValue ) + "</" + keyName + ">\n" );
            }
        }
        command.append( TAIL_OPERACION );
        if ( _inicializarFtp == 1 )
            new grabarOperacion( command.toString(),this );
    }
      /**
       * Its output is identical to the three-argument addCommand and it is handed over the same
       * way; any distinction comes from the caller.
       */
      public synchronized void addCommandMensajeEnvio( String sCommandType, String sFecha, Properties infoCanal )
      {
          StringBuffer command = new StringBuffer();
          command.append( HEAD_OPERACION + '\n' );
          command.append( "\t<COMANDO>" + monitorOracle.escaparXml( sCommandType ) + "</COMANDO>\n" );
          command.append( "\t<FECHA>" + monitorOracle.escaparXml( sFecha ) + "</FECHA>\n" );
          if ( infoCanal != null )
          {
              Enumeration _propertyName = infoCanal.keys();
              while ( _propertyName.hasMoreElements() )
              {
                  String keyName = (String) _propertyName.nextElement();
                  // PARAMETROS DE IDENTIFICACIÓN EMPIEZAN POR $ y no hay que informarlos
                  if ( keyName.startsWith( "$" ) )
                      continue;
                  String keyValue = infoCanal.getProperty( keyName );
                  command.append( "\t<" + keyName + '>' + monitorOracle.escaparXml( keyValue ) + "</" + keyName + ">\n" );
              }
          }
          command.append( TAIL_OPERACION );
          if ( _inicializarFtp == 1 )
              new grabarOperacion( command.toString(),this );
      }
    public synchronized void addCommand( String sCommandType, String ID_MC, String FECHA_SOLICITUD, String FECHA_ESTABLECIMIENTO, int comandoValido, int selectiva, Properties infoCanal )
    {
        // idOperacion starts at 0 for each instance, is raised under this lock, and is never reset
        // on rotation, so ids keep counting across files.
        StringBuffer command = new StringBuffer();
        command.append( HEAD_OPERACION + "\n" +
        				"\t<IDOPERACION>" + (idOperacion++) + "</IDOPERACION>\n" );
        // A null command becomes the literal NO COMANDO; the other string arguments go to
        // monitorOracle.escaparXml as given.
        if ( sCommandType != null )
        	command.append( "\t<COMANDO>" + monitorOracle.escaparXml( sCommandType ) + "</COMANDO>\n" );
        else
        	command.append( "\t<COMANDO>NO COMANDO</COMANDO>\n" );
        command.append( "\t<ID_MC>" + monitorOracle.escaparXml( ID_MC ) + "</ID_MC>\n" );
        command.append( "\t<FECHA_SOLICITUD>" + monitorOracle.escaparXml( FECHA_SOLICITUD ) + "</FECHA_SOLICITUD>\n" );
        command.append( "\t<FECHA_ESTABLECIMIENTO>" + monitorOracle.escaparXml( FECHA_ESTABLECIMIENTO ) + "</FECHA_ESTABLECIMIENTO>\n" );
        command.append( "\t<COMANDO_VALIDO>" + comandoValido + "</COMANDO_VALIDO>\n" );
        command.append( "\t<SELECTIVA>" + selectiva + "</SELECTIVA>\n" );
        if ( infoCanal != null )
        {
            Enumeration _propertyName = infoCanal.keys();
            while ( _propertyName.hasMoreElements() )
            {
                String keyName = (String) _propertyName.nextElement();
                // PARAMETROS DE IDENTIFICACIÓN EMPIEZAN POR $ y no hay que informarlos
                if ( keyName.startsWith( "$" ) )
                    continue;
                String keyValue = infoCanal.getProperty( keyName );
                command.append( "\t<" + keyName + '>' + monitorOracle.escaparXml( keyValue ) + "</" + keyName + ">\n" );
            }
        }
        command.append( TAIL_OPERACION );
        // Unlike the other builders, this one hands the record on whatever _inicializarFtp holds.
        new grabarOperacion( command.toString(),this );
    }
	/**
	 * With limit 20, the counter is set to 20 and addOperacion(null) meets the limit, so
	 * operativaNormal rotates. With -1, the counter becomes -1 and the flushRealizado branch calls
	 * operativaEspecial.
	 */
	public synchronized void flushOperaciones()
	{
		numeroOperaciones = MAX_OPERACIONES;
		flushRealizado = true;
		if ( _inicializarFtp == 1 )
			addOperacion( null );
	}
	/**
	 * Interruption is swallowed and the interrupt status, cleared by Thread.sleep when it throws,
	 * is not restored.
	 */
	private final void sleep( int iMiliSegundos )
	{
		try { Thread.sleep( iMiliSegundos ); } catch ( Exception e ) {}
	}
	/**
	 * A null record writes nothing and only runs the rotation check. With limit 20, the twentieth
	 * record written brings numeroOperaciones to 20 and triggers operativaNormal in the same call.
	 */
	public synchronized void addOperacion( String sOperacion )
	{
		try
		{
		    if ( sOperacion != null )
		    {
		        if ( _bSemaforo && _salida != null )
			    {
				    _salida.println( sOperacion );
				    _salida.flush();
				    numeroOperaciones++;
			    }
			    else
				    _sbColapso.append( sOperacion + '\n' );
	        }

            if ( MAX_OPERACIONES != -1 )
            {
                if ( numeroOperaciones >= MAX_OPERACIONES && _bSemaforo )
                    operativaNormal();
            }
            else if ( flushRealizado )
                if ( _bSemaforo )
                    operativaEspecial();
		}
		catch ( Exception e )
		{
			// Exceptions are printed, including the buffer contents, and are not passed to the
			// caller.
			e.printStackTrace();
			System.out.println( "ERROR AL ENVIAR FICHERO: " + e.toString() + " Semaforo: " + _bSemaforo + " Operaciones: " + numeroOperaciones + " Colapso: " + _sbColapso.toString() );
		}
	}
	/**
	 * Rotation order matters: the semaphore closes first, the full file is closed and handed to
	 * CEnvioMensajeFTP, files in errores are retried, a new file is opened, and only then is the
	 * semaphore reopened and the buffer drained into the new file. addOperacion holds the same
	 * lock, so other callers wait for the rotation to end instead of racing the drain.
	 */
	private final synchronized void operativaNormal()
	{
		// A rotation reached through flushOperaciones passes the guard below because flush has set
		// the counter to the limit.
		try
		{
		    // Only a full file is rotated.
		    if ( numeroOperaciones < MAX_OPERACIONES )
		        return;
		    _bSemaforo = false;
		    sleep( 100 );
		    cerrarFicheroOperaciones();
		    // Start is called on a CEnvioMensajeFTP built from the closed file, the destination, 0
		    // and the errores path; no result is awaited.
		    new CEnvioMensajeFTP( _hostFtp, _usuarioFtp, _passwordFtp, _ficheroLog, _directorioDestino, 0, _ficheroLogError, _directorioFicheros ).start();
		    // These retries upload inline while the lock is held, so addOperacion callers wait for
		    // them.
		    enviarFicherosPendientesOperaciones();
		    crearFicheroOperaciones();
		    _bSemaforo = true;
		    sleep( 100 );
		    // The whole buffer is written with one println and the counter stays 0, so buffered
		    // records do not count toward the next limit; an empty buffer adds one blank line.
		    _salida.println( _sbColapso.toString() );
		    _salida.flush();
		    _sbColapso = new StringBuffer();
		    sleep( 50 );
		}
		catch ( Exception e )
		{
			System.out.println( "Error al crear el fichero: " + e.toString() );
			e.printStackTrace();
			// If the new file could not be opened, _salida is null and println throws; reopening
			// the semaphore here keeps the buffer and lets later records go on buffering.
			_bSemaforo = true;
		}
	}
    /**
     * Rotation for the -1 mode. The open file is closed, sent and replaced by the next one, as in
     * operativaNormal; with no file open it retries pending files and opens one, so the buffered
     * records are kept for the next flush. It clears flushRealizado so the next flush is needed
     * before another send.
     */
    private final synchronized void operativaEspecial()
    {
        try
        {
            _bSemaforo = false;
            sleep( 100 );
            // _salida is null when the previous open failed, so there is nothing to close or send.
            if ( _salida != null )
            {
                cerrarFicheroOperaciones();
                new CEnvioMensajeFTP( _hostFtp, _usuarioFtp, _passwordFtp, _ficheroLog, _directorioDestino, 0, _ficheroLogError, _directorioFicheros ).start();
                // In -1 mode start() skipped this pass, so leftover working-directory files are
                // handled at each flush.
                enviarFicherosPendientes();
                enviarFicherosPendientesOperaciones();
            }
            else
            {
                // ENVIAR TODOS LOS FICHEROS PENDIENTES
                enviarFicherosPendientes();
                enviarFicherosPendientesOperaciones();
            }
            crearFicheroOperaciones();
            
            // Clearing the flag means that later addOperacion calls only write, and the next send
            // waits for another flushOperaciones.
            flushRealizado = false;
            _bSemaforo = true;
            sleep( 100 );
            if ( _salida != null && _sbColapso != null )
            {
                _salida.println( _sbColapso.toString() );
                _salida.flush();
            }
            _sbColapso = new StringBuffer();
            sleep( 50 );
        }
        catch ( Exception e )
        {
            System.out.println( "Error al crear el fichero en operativa especial: " + e.toString() );
            e.printStackTrace();
            _bSemaforo = true;
        }
    }
     /**
      * No semaphore or buffer applies here; a message arriving while no messages file is open is
      * dropped. With limit 20, the twentieth message written rotates the file.
      */
     public synchronized void addOperacionMensajesEnviados( String sMensaje )
        {
            if ( _salidaMensajesEnviados != null )
            {
            	_salidaMensajesEnviados.println( sMensaje );
            	_salidaMensajesEnviados.flush();
            	numeroOperacionesMensajesEnviados++;
            }
            
    		// A limit of -1 is met by any count, so each call closes, sends and reopens the
    		// messages file. When no messages file is open there is nothing to rotate.
    		if ( _salidaMensajesEnviados != null && numeroOperacionesMensajesEnviados >= MAX_OPERACIONES_MENSAJES_ENVIADOS )
    		{
    			cerrarFicheroMensajesEnviados();
    			// The sender gets the operations _ficheroLogError as its errores path.
    			new CEnvioMensajeFTP( _hostFtp, _usuarioFtp, _passwordFtp, _ficheroLogMensajesEnviados, _directorioDestino, 0, _ficheroLogError, _directorioFicheros ).start();
    			enviarFicherosPendientesMensajes();
    			crearFicheroMensajesEnviados();
    		}
        }
	/**
	 * Sends a caller-named file at once; it differs from the rotation sends by passing 1 and the
	 * caller's path instead of 0.
	 */
	public synchronized void sendFile( String sNombreFichero, String sPath )
	{
		new CEnvioMensajeFTP( _hostFtp, _usuarioFtp, _passwordFtp, sNombreFichero, _directorioDestino, 1, sPath, _ficheroLogError, _directorioFicheros ).start();
	}
	/**
	 * Synchronous upload of the current operations file, with the result of enviarFichero.
	 */
	private final synchronized boolean enviarFicheroOperaciones()
	{
		return enviarFichero( _ficheroLog );
	}
	private final synchronized boolean enviarFicheroMensajesEnviados()
	{
		return enviarFichero( _ficheroLogMensajesEnviados );
	}
    /**
     * Connects, changes to the destination directory, uploads and disconnects in this thread,
     * under this lock. Any exception is logged and gives false, which makes the callers keep the
     * file.
     */
    private final synchronized boolean enviarFichero( String sFichero )
    {
        boolean _enviado = true;
        CFTP _cftp = null;
        try
        {
            _cftp = new CFTP( _hostFtp, _usuarioFtp, _passwordFtp );
            _cftp.conectar();
            _cftp.cambiarDirectorio( _directorioDestino );
            _cftp.enviarFichero( sFichero );
            _cftp.desConectar();
        }
        catch ( FtpStorageException fsE )
        {
            _enviado = false;
            CFichLog.WriteException( fsE, "[monitorOracle] enviarFicheroOperaciones:" );
        }
        catch ( Exception e )
        {
            _enviado = false;
            CFichLog.WriteException( e, "[monitorOracle] enviarFicheroOperaciones:" );
        }
        finally
        {
            // Closes the connection that a failed directory change or upload left open.
            try { if ( _cftp != null ) _cftp.desConectar(); } catch ( Exception e ) {}
        }
        return _enviado;
    }
	public static void main( String argv[] )
	{
		try
		{
			// Uses the nine-argument constructor with FTP enabled and a limit of 20, so no
			// messages file is opened.
			new CMonitorOracle( 1, "spool", "ftp-estadisticas.example", "USUARIO_FTP", "PASSWORD_FTP", "/usr/apps/chat/GestionOracle/ficheros", "oracleChat", 20, "" ).start();
			// Blocking on standard input keeps the process alive; a new reader is created on each
			// pass.
			while ( true )
    		{
    			( new BufferedReader ( new InputStreamReader ( System.in ) ) ).readLine();
    		}
    		
		}
			catch ( Exception e )
			{
                CFichLog.WriteException( e, "[monitorOracle] main:" );
		}


	}
	/**
	 * Defaults shared by both constructors; the limits of 5 are always overwritten by the
	 * constructor that calls this method.
	 */
	private final void inicializarCampos()
	{
		_directorioFicheros = null;
		_ficheroLog = null;
		_ficheroLogMensajesEnviados = null;
		_ficheroLogError = null;
		_salida = null;
		_salidaMensajesEnviados = null;
		numeroOperaciones = 0;
		flushRealizado = false;
		numeroOperacionesMensajesEnviados = 0;
		MAX_OPERACIONES = 5;
        MAX_OPERACIONES_MENSAJES_ENVIADOS = 5;
		CABECERA = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" standalone=\"yes\" ?>";
		HEAD_OPERACIONES = "<OPERACIONES_ORACLE>";
		TAIL_OPERACIONES = "</OPERACIONES_ORACLE>";
		HEAD_OPERACION = "<OPERACION>";
		TAIL_OPERACION = "</OPERACION>";
		_bSemaforo = true;
		_sbColapso = new StringBuffer();
		_idPasarela = null;
		idOperacion = 0;
		_nombreFicheroMensajes = null;
		_nombreFicheroOperaciones = null;
	}
	/**
	 * Only stores settings; no file is opened until start().
	 */
	public CMonitorOracle( int iInicializarFtp, String iDirectorioFicheros, String iHostFtp, String iUsuarioFtp, String iPasswordFtp, String iDirectorioDestino, String iNombreFicheroOperaciones, String iNombreFicheroMensajes, int iOperaciones, String idPasarela )
	{
		inicializarCampos();
		_inicializarFtp 	= iInicializarFtp;
		_directorioFicheros = iDirectorioFicheros;
		_hostFtp 			= iHostFtp;
		_directorioDestino 	= iDirectorioDestino;
		_usuarioFtp			= iUsuarioFtp;
		_passwordFtp 		= iPasswordFtp;
		_operaciones 		= iOperaciones;
		_alertaReinicializacion = false;
		_idPasarela 		= idPasarela;
		MAX_OPERACIONES 	= _operaciones;
        MAX_OPERACIONES_MENSAJES_ENVIADOS = _operaciones;
		_mensajeIncluido 	= 1;
		_nombreFicheroOperaciones = iNombreFicheroOperaciones;
		_nombreFicheroMensajes = iNombreFicheroMensajes;
	}
    /**
     * Leaves _nombreFicheroMensajes null, so no messages file is opened and both pending messages
     * passes are skipped.
     */
    public CMonitorOracle( int iInicializarFtp, String iDirectorioFicheros,
            String iHostFtp, String iUsuarioFtp, String iPasswordFtp,
            String iDirectorioDestino, String iNombreFicheroOperaciones,
            int iOperaciones, String idPasarela )
    {
        inicializarCampos();
        _inicializarFtp     = iInicializarFtp;
        _directorioFicheros = iDirectorioFicheros;
        _hostFtp            = iHostFtp;
        _directorioDestino  = iDirectorioDestino;
        _usuarioFtp         = iUsuarioFtp;
        _passwordFtp        = iPasswordFtp;
        _operaciones        = iOperaciones;
        _alertaReinicializacion = false;
        _idPasarela         = idPasarela;
        MAX_OPERACIONES     = _operaciones;
        MAX_OPERACIONES_MENSAJES_ENVIADOS = _operaciones;
        _mensajeIncluido    = 1;
        _nombreFicheroOperaciones = iNombreFicheroOperaciones;
    }

	private String _directorioFicheros;
	/**
	 * Path of the operations file now open; it is replaced on each rotation.
	 */
	private String _ficheroLog;
	private String _ficheroLogMensajesEnviados;
	/**
	 * errores counterpart of _ficheroLog, handed to every CEnvioMensajeFTP.
	 */
	private String _ficheroLogError;
	/**
	 * Null before start(), between close and reopen, and after a failed open; addOperacion buffers
	 * while it is null.
	 */
	private PrintWriter _salida;
	private PrintWriter _salidaMensajesEnviados;
	/**
	 * Records written to the current file; buffered records drained into it are not counted.
	 */
	private int numeroOperaciones;
	/**
	 * Set by flushOperaciones and cleared by operativaEspecial; it is read only in -1 mode.
	 */
	private boolean flushRealizado;
	private int numeroOperacionesMensajesEnviados;
	/**
	 * -1 selects flush-driven rotation; any other value is the record count that triggers
	 * operativaNormal.
	 */
	private int MAX_OPERACIONES;
    private int MAX_OPERACIONES_MENSAJES_ENVIADOS;
	private String CABECERA;
	private String HEAD_OPERACIONES;
	private String TAIL_OPERACIONES;
	private String HEAD_OPERACION;
	private String TAIL_OPERACION;
	// DATOS DEL FTP
	private String _hostFtp;
	private String _directorioDestino;
	private String _usuarioFtp;
	private String _passwordFtp;
	private int _operaciones;
	private int _mensajeIncluido;
	private int _inicializarFtp;
	/**
	 * False only inside a rotation; while it is false, addOperacion sends records to _sbColapso.
	 */
	private boolean _bSemaforo;
	/**
	 * Records waiting for a file, one per line; each rotation drains it and replaces it with an
	 * empty buffer.
	 */
	private StringBuffer _sbColapso;
	public boolean _alertaReinicializacion;
	private String _idPasarela;
	/**
	 * Counter behind IDOPERACION in the seven-argument addCommand.
	 */
	private int idOperacion;
	private String _nombreFicheroMensajes;
	private String _nombreFicheroOperaciones;
}
