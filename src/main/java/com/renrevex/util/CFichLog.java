/*
 * Appends timestamped log lines to up to two files held in static fields, optionally echoing each
 * line to standard output. Constructors only fill that shared static configuration: overloads with
 * a boolean argument set the second file, its level and its console flag, and the others set the
 * first. Each public Write method builds a type prefix and then takes one of two paths. Without
 * atomic mode, per-line writers open, append to and close the file. After initAtomic, lines for
 * the first file go to a single stream kept open and flushed after every message. A message is
 * written to each file whose level it does not exceed.
 */
package com.renrevex.util;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CFichLog {

    /**
     * Maximum number of characters kept from a module name in the prefixed messages, and also the
     * pad width used when FORMATEAR is true.
     */
    public static int LONG_MODULO=20;
    /**
     * When true, formatearModulo pads module names to LONG_MODULO; when false, names are used as
     * truncated by the callers.
     */
    public static boolean FORMATEAR=false;
    /**
     * Second log file, filtered by NivelTrazasUnico and echoed by SalidaConsolaUnico; it is never
     * written through the atomic stream.
     */
    static String FicheroLogUnico = null;
    static String FicheroLog = null;
    static String _directorioLogs = null;
    /**
     * Highest level accepted for FicheroLog; a message with a greater nivel skips that file.
     */
    static int NivelTrazas = 0;
    static int NivelTrazasUnico = 0;

    static int MAXNIVELTRAZAS = 6;
    /**
     * Console echo is on only when the value is exactly 1, and any other value disables it; the
     * same holds for SalidaConsola.
     */
    static int SalidaConsolaUnico = 0;
    static int SalidaConsola = 0;
    /**
     * When not null, every timestamped line, on file and console, starts with this text in
     * brackets.
     */
    static String ModoIntegrador = null;
    static boolean atomico=false;
    /**
     * Stream kept open on FicheroLog while atomic mode is on; initAtomic sets it and closeAtomic
     * clears it.
     */
    static PrintWriter _salida=null;

    /**
     * Every constructor writes static fields, so the last one called decides the configuration for
     * all callers, and the instance itself holds nothing.
     */
    public CFichLog ( String f, int n ) {
	FicheroLog = f;
	NivelTrazas = n;
    }

    public CFichLog ( String f, int n, int consola, String modo ) {
	FicheroLog = f;
	NivelTrazas = n;
	SalidaConsola = consola;
	ModoIntegrador = modo;
    }

    public CFichLog ( String f, int n, int consola ) {
	FicheroLog = f;
	NivelTrazas = n;
	SalidaConsola = consola;
    }

    /**
     * The overloads that take a boolean all configure FicheroLogUnico rather than FicheroLog.
     */
    public CFichLog ( String f, int n, boolean a ) {
	FicheroLogUnico = f;
	NivelTrazasUnico = n;
    }

    public CFichLog ( String f, int n, boolean a, String modo ) {
	FicheroLogUnico = f;
	NivelTrazasUnico = n;
	ModoIntegrador = modo;
    }

    public CFichLog ( String f, int n, int consola, boolean a ) {
	FicheroLogUnico = f;
	NivelTrazasUnico = n;
	SalidaConsolaUnico = consola;
    }

    public CFichLog ( String f, int n, int consola, boolean a, String modo ) {
	FicheroLogUnico = f;
	NivelTrazasUnico = n;
	SalidaConsolaUnico = consola;
	ModoIntegrador = modo;
    }

    public CFichLog ( ) {}

    /**
     * FicheroLog must already be set, because the stream opens on the path current at this call
     * and later changes to FicheroLog do not redirect it. A second call keeps the existing stream,
     * and any exception while opening is discarded.
     */
    static public void initAtomic() {
	atomico=true;		    
	try {
	    if(_salida == null) {
		_salida = new PrintWriter ( new FileOutputStream(FicheroLog,true));
	    }
	} catch ( Exception e ) {}
    }

    static public boolean isAtomic() {
	return atomico;
    }

    /**
     * The public writers call this after each atomic write so the line reaches the file without
     * waiting for closeAtomic.
     */
    static public void flushAtomic() {
	if(_salida != null) {
	    _salida.flush();
	}
    }

    static public void closeAtomic() {
	if(_salida != null) {
	    _salida.close();
	}
	// Leaving atomic mode sends later lines through the open, append and close path, and clearing
	// the field lets a later initAtomic open the file again.
	_salida = null;
	atomico=false;
    }

    /**
     * Builds one line as an optional "[modo] " then "[fecha] tipo : desc", where fecha is
     * day/month/year plus time with a four-digit millisecond field. It appends that line to each
     * eligible file by opening, writing and closing it. Example: tipo "Warning" and desc "disk"
     * give "[fecha] Warning : disk".
     */
    private static final void WriteLog ( int nivel, String tipo,
			  String desc ) {
	PrintWriter salida;
	String fecha = null;
	try {
	    fecha = (new SimpleDateFormat("dd/MM/yyyy:HH:mm:ss:SSSS"))
		.format(new Date());
	} catch ( Exception e ) {}

	// Lower nivel means more important. Calls at level 0 pass whenever NivelTrazas is 0 or more,
	// and a negative NivelTrazas drops them too. FicheroLogUnico is filtered by NivelTrazasUnico.
	if ( nivel > NivelTrazas && nivel > NivelTrazasUnico )
	    return;


	// The console echo comes first, so it still appears if opening the file then fails.
	if ( FicheroLog != null && nivel <= NivelTrazas ) {
	    try {
		if(SalidaConsola==1) {
		    if(ModoIntegrador!=null) {
			System.out.print("["+ModoIntegrador+"] ");
		    }
		    System.out.println ( "[" + fecha + "] " + tipo + " : " + desc );
		}	    

		// Opening with append true keeps earlier content, and closing right away flushes the line
		// and releases the file before the next call.
		salida = new PrintWriter ( new FileOutputStream(FicheroLog,true ));
		if(ModoIntegrador!=null) {
		    salida.print("["+ModoIntegrador+"] ");
		}
		salida.println ( "[" + fecha + "] " + tipo + " : " + desc );
		salida.close();
	    } catch ( FileNotFoundException e ) {
	    } catch(Exception e){}
	}
	// Both branches can run for one message, so a line can land in both files and be echoed twice
	// on the console.
	if ( FicheroLogUnico != null && nivel <= NivelTrazasUnico ) {
	    try {
		if ( SalidaConsolaUnico == 1 ) {
		    if(ModoIntegrador!=null) {
			System.out.print("["+ModoIntegrador+"] ");
		    }
		    System.out.println ( "[" + fecha + "] " + tipo + " : " + desc );
		}
		
		salida = new PrintWriter ( new FileOutputStream(
									      FicheroLogUnico, true ));
		if(ModoIntegrador!=null) {
		    salida.print("["+ModoIntegrador+"] ");
		}
		salida.println ( "[" + fecha + "] " + tipo + " : " + desc );
		salida.close();
	    } catch ( FileNotFoundException e ) {
	    }
	}
    }

/**
 * Writes FicheroLog lines to the stream opened by initAtomic and never closes it. The public
 * callers flush after each message.
 */
private static final void WriteAtomicLog ( int nivel, String tipo,
				    String desc ) {
	String fecha = null;
	try {
	    fecha = (new SimpleDateFormat("dd/MM/yyyy:HH:mm:ss:SSSS"))
		.format(new Date());
	} catch ( Exception e ) {}

	if ( nivel > NivelTrazas && nivel > NivelTrazasUnico )
	    return;


	if ( FicheroLog != null && nivel <= NivelTrazas ) {
	    try {
		if(SalidaConsola==1) {
		    if(ModoIntegrador!=null) {
			System.out.print("["+ModoIntegrador+"] ");
		    }
		    System.out.println ( "[" + fecha + "] " + tipo + " : " + desc );
		}	    

		if(ModoIntegrador!=null) {
		    _salida.print("["+ModoIntegrador+"] ");
		}
		_salida.println ( "[" + fecha + "] " + tipo + " : " + desc );
	    } catch ( Exception e ) {
	    }
	}
	if ( FicheroLogUnico != null && nivel <= NivelTrazasUnico ) {
	    try {
		if ( SalidaConsolaUnico == 1 ) {
		    if(ModoIntegrador!=null) {
			System.out.print("["+ModoIntegrador+"] ");
		    }
		    System.out.println ( "[" + fecha + "] " + tipo + " : " + desc );
		}
		
		// The shared stream is FicheroLog's, so FicheroLogUnico is opened for each line.
		PrintWriter salida = new PrintWriter ( new FileOutputStream( FicheroLogUnico, true ));
		if(ModoIntegrador!=null) {
		    salida.print("["+ModoIntegrador+"] ");
		}
		salida.println ( "[" + fecha + "] " + tipo + " : " + desc );
		salida.close();
	    } catch ( Exception e ) {
	    }
	}
    }

/**
 * Writes desc with no timestamp, type or ModoIntegrador prefix. FicheroLog and its echo get print
 * with no line break, so several calls can build one line, while FicheroLogUnico and its echo get
 * println.
 */
private static final void WriteRawLog ( int nivel, String tipo,
				 String desc ) {
	PrintWriter salida;

	if ( nivel > NivelTrazas && nivel > NivelTrazasUnico )
	    return;

	if ( FicheroLog != null && nivel <= NivelTrazas ) {
	    try {
		if ( SalidaConsola == 1 ) {
		    System.out.print ( desc );
		}
		salida = new PrintWriter ( new FileOutputStream(
									      FicheroLog, true ));
		salida.print ( desc );
		salida.close();
	    } catch ( FileNotFoundException e ) {
	    }
	}
	if ( FicheroLogUnico != null && nivel <= NivelTrazasUnico ) {
	    try {
		if ( SalidaConsolaUnico == 1 ) {
		    System.out.println ( desc );
		}
		salida = new PrintWriter ( new FileOutputStream(
									      FicheroLogUnico, true ));
		salida.println ( desc );
		salida.close();
	    } catch ( FileNotFoundException e ) {
	    } catch(Exception e){
	    }
	}
    }


/**
 * Same split as WriteRawLog, except that FicheroLog text goes to the open atomic stream instead of
 * a freshly opened file.
 */
private static final void WriteAtomicRawLog ( int nivel, String tipo,
				       String desc ) {

	if ( nivel > NivelTrazas && nivel > NivelTrazasUnico )
	    return;

	if ( FicheroLog != null && nivel <= NivelTrazas ) {
	    try {
		if ( SalidaConsola == 1 ) {
		    System.out.print ( desc );
		}
		_salida.print ( desc );
	    } catch ( Exception e ) {}
	}
	if ( FicheroLogUnico != null && nivel <= NivelTrazasUnico ) {
	    try {
		if ( SalidaConsolaUnico == 1 ) {
		    System.out.println ( desc );
		}
		PrintWriter salida = new PrintWriter ( new FileOutputStream( FicheroLogUnico, true ));
		salida.println ( desc );
		salida.close();
	    } catch ( Exception e ) {}
	}
    }


    /**
     * Every public writer picks its path by isAtomic at call time and, in atomic mode, flushes
     * right after the write.
     */
    static public void WriteInfoLog ( int nivel, String texto ) {
	if(isAtomic()) {
	    WriteAtomicLog ( nivel, "Info   ", texto );
	    flushAtomic();
	} else {
	    WriteLog ( nivel, "Info   ", texto );
	}
    }

    /**
     * The module name is cut to its first LONG_MODULO characters, so with 20 a 25-character name
     * keeps 20, and a null module shows as "[null]". The tipo built here already ends in a space,
     * so WriteLog's own " : " yields, for example, "Info    : [db] [T:7]  : texto".
     */
    static public void WriteInfoLog ( int nivel, String modulo, String tarea, String texto ) {
	if(modulo!=null) {
	    int nCarMax=modulo.length();
	    if(nCarMax>LONG_MODULO) {
		nCarMax=LONG_MODULO;
	    }
	    modulo=modulo.substring(0,nCarMax);
	}
	if(isAtomic()) {
	    WriteAtomicLog ( nivel, "Info    : ["+formatearModulo(modulo)+"] [T:"+tarea+"] ", texto);
	    flushAtomic();
	} else {
	    WriteLog ( nivel, "Info    : ["+formatearModulo(modulo)+"] [T:"+tarea+"] ", texto);
	}
    }

    /**
     * Overloads without nivel write at level 0, the most important level.
     */
    static public void WriteInfoLog ( String modulo, String tarea, String texto ) {
	if(modulo!=null) {
	    int nCarMax=modulo.length();
	    if(nCarMax>LONG_MODULO) {
		nCarMax=LONG_MODULO;
	    }
	    modulo=modulo.substring(0,nCarMax);
	}
	if(isAtomic()) {
	    WriteAtomicLog ( 0, "Info    : ["+formatearModulo(modulo)+"] [T:"+tarea+"] ", texto);
	    flushAtomic();
	} else {
	    WriteLog ( 0, "Info    : ["+formatearModulo(modulo)+"] [T:"+tarea+"] ", texto);
	}
    }

    static public void WriteInfoLog ( String modulo, String texto ) {
	if(modulo!=null) {
	    int nCarMax=modulo.length();
	    if(nCarMax>LONG_MODULO) {
		nCarMax=LONG_MODULO;
	    }
	    modulo=modulo.substring(0,nCarMax);
	}
	if(isAtomic()) {
	    WriteAtomicLog ( 0, "Info    : ["+formatearModulo(modulo)+"] ", texto);
	    flushAtomic();
	} else {
	    WriteLog ( 0, "Info    : ["+formatearModulo(modulo)+"] ", texto);
	}
    }

    static public void WriteInfoLog ( int nivel, String modulo, String texto ) {
	if(modulo!=null) {
	    int nCarMax=modulo.length();
	    if(nCarMax>LONG_MODULO) {
		nCarMax=LONG_MODULO;
	    }
	    modulo=modulo.substring(0,nCarMax);
	}
	if(isAtomic()) {
	    WriteAtomicLog ( nivel, "Info    : ["+formatearModulo(modulo)+"] ", texto);
	    flushAtomic();
	} else {
	    WriteLog ( nivel, "Info    : ["+formatearModulo(modulo)+"] ", texto);
	}
    }

    static public void WriteInfoLog ( int nivel, String modulo, String instancia, String tarea, String texto ) {
	if(modulo!=null) {
	    int nCarMax=modulo.length();
	    if(nCarMax>LONG_MODULO) {
		nCarMax=LONG_MODULO;
	    }
	    modulo=modulo.substring(0,nCarMax);
	}
	if(isAtomic()) {
	    WriteAtomicLog ( nivel, "Info    : ["+formatearModulo(modulo)+"] [I:"+instancia+"] [T:"+tarea+"] ", texto);
	    flushAtomic();
	} else {
	    WriteLog ( nivel, "Info    : ["+formatearModulo(modulo)+"] [I:"+instancia+"] [T:"+tarea+"] ", texto);
	}
    }

    static public void WriteInfoLog ( String modulo, String instancia, String tarea, String texto ) {
	if(modulo!=null) {
	    int nCarMax=modulo.length();
	    if(nCarMax>LONG_MODULO) {
		nCarMax=LONG_MODULO;
	    }
	    modulo=modulo.substring(0,nCarMax);
	}
	if(isAtomic()) {
	    WriteAtomicLog ( 0, "Info    : ["+formatearModulo(modulo)+"] [I:"+instancia+"] [T:"+tarea+"] ", texto);
	    flushAtomic();
	} else {
	    WriteLog ( 0, "Info    : ["+formatearModulo(modulo)+"] [I:"+instancia+"] [T:"+tarea+"] ", texto);
	}
    }


    /**
     * "Info   " is padded with spaces to the seven characters of "Warning" and "Failure", so the
     * simple type columns line up.
     */
    static public void WriteInfoLog ( String texto ) {
	    if(isAtomic()) {
		WriteAtomicLog ( 0, "Info   ", texto );
		flushAtomic();
	    } else {
		WriteLog ( 0, "Info   ", texto );
	    }
    }


    static public void WriteErrorLog ( int nivel, String texto ) {
	if(isAtomic()) {
	    WriteAtomicLog ( nivel, "Failure", texto );
	    flushAtomic();
	} else {
	    WriteLog ( nivel, "Failure", texto );
	}
    }

    static public void WriteErrorLog ( String modulo, String tarea, String texto ) {
	if(modulo!=null) {
	    int nCarMax=modulo.length();
	    if(nCarMax>LONG_MODULO) {
		nCarMax=LONG_MODULO;
	    }
	    modulo=modulo.substring(0,nCarMax);
	}
	if(isAtomic()) {
	    WriteAtomicLog ( 0, "Failure : ["+formatearModulo(modulo)+"] [T:"+tarea+"] ", texto );
	    flushAtomic();
	} else {
	    WriteLog ( 0, "Failure : ["+formatearModulo(modulo)+"] [T:"+tarea+"] ", texto );
	}
    }

    static public void WriteErrorLog ( String modulo, String texto ) {
	if(modulo!=null) {
	    int nCarMax=modulo.length();
	    if(nCarMax>LONG_MODULO) {
		nCarMax=LONG_MODULO;
	    }
	    modulo=modulo.substring(0,nCarMax);
	}
	if(isAtomic()) {
	    WriteAtomicLog ( 0, "Failure : ["+formatearModulo(modulo)+"] ", texto );
	    flushAtomic();
	} else {
	    WriteLog ( 0, "Failure : ["+formatearModulo(modulo)+"] ", texto );
	}
    }

    static public void WriteErrorLog ( int nivel, String modulo, String texto ) {
	if(modulo!=null) {
	    int nCarMax=modulo.length();
	    if(nCarMax>LONG_MODULO) {
		nCarMax=LONG_MODULO;
	    }
	    modulo=modulo.substring(0,nCarMax);
	}
	if(isAtomic()) {
	    WriteAtomicLog ( nivel, "Failure : ["+formatearModulo(modulo)+"] ", texto );
	    flushAtomic();
	} else {
	    WriteLog ( nivel, "Failure : ["+formatearModulo(modulo)+"] ", texto );
	}
    }

    static public void WriteErrorLog ( int nivel, String modulo, String instancia, String tarea, String texto ) {
	if(modulo!=null) {
	    int nCarMax=modulo.length();
	    if(nCarMax>LONG_MODULO) {
		nCarMax=LONG_MODULO;
	    }
	    modulo=modulo.substring(0,nCarMax);
	}
	if(isAtomic()) {
	    WriteAtomicLog ( nivel, "Failure : ["+formatearModulo(modulo)+"] [I:"+instancia+"] [T:"+tarea+"] ", texto );
	    flushAtomic();
	} else {
	    WriteLog ( nivel, "Failure : ["+formatearModulo(modulo)+"] [I:"+instancia+"] [T:"+tarea+"] ", texto );
	}
    }

    static public void WriteErrorLog ( String texto ) {
	if(isAtomic()) {
	    WriteAtomicLog ( 0, "Failure", texto );
	    flushAtomic();
	} else {
	    WriteLog ( 0, "Failure", texto );
	}
    }


    static public void WriteExceptionLog ( String texto ) {
	if(isAtomic()) {
	    WriteAtomicLog ( 0, "Exception", texto );
	    flushAtomic();
	} else {
	    WriteLog ( 0, "Exception", texto );
	}
    }


    static public void WriteWarningLog ( int nivel, String texto ) {
	if(isAtomic()) {
	    WriteAtomicLog ( nivel, "Warning", texto );
	    flushAtomic();
	} else {
	    WriteLog ( nivel, "Warning", texto );
	}
    }

    static public void WriteWarningLog ( String texto ) {
	if(isAtomic()) {
	    WriteAtomicLog ( 0, "Warning", texto );
	    flushAtomic();
	} else {
	    WriteLog ( 0, "Warning", texto );
	}
    }

    static public void WriteWarningLog ( String modulo, String texto ) {
	if(modulo!=null) {
	    int nCarMax=modulo.length();
	    if(nCarMax>LONG_MODULO) {
		nCarMax=LONG_MODULO;
	    }
	    modulo=modulo.substring(0,nCarMax);
	}
	if(isAtomic()) {
	    WriteAtomicLog ( 0, "Warning : ["+formatearModulo(modulo)+"] ", texto );
	    flushAtomic();
	} else {
	    WriteLog ( 0, "Warning : ["+formatearModulo(modulo)+"] ", texto );
	}
    }


    /**
     * Goes through the raw writers, so the text is written as given, with no timestamp or type.
     */
    static public void WriteNormalLog ( int nivel, String texto ) {
	if(isAtomic()) {
	    WriteAtomicRawLog ( nivel, "", texto );
	    flushAtomic();
	} else {
	    WriteRawLog ( nivel, "", texto );	
	}
    }

    static public void WriteNormalLog ( String texto ) {
	if(isAtomic()) {
	    WriteAtomicRawLog ( 0, "", texto );
	    flushAtomic();
	} else {
	    WriteRawLog ( 0, "", texto );	
	}
    }


/**
 * Only the second file is detached; FicheroLog, its level and any atomic stream stay in use.
 */
static public void close ( ) {
    FicheroLogUnico = null;
}

/**
 * Changes only the FicheroLog level, as setNivelTrazas does; NivelTrazasUnico is set only by the
 * constructors.
 */
static public void actualizarNivelTrazas(int nivel){
    NivelTrazas = nivel;
}

static public int getNivelTrazas() {
    return NivelTrazas;
}

static public void setNivelTrazas(int nivel) {
    NivelTrazas = nivel;
}

static public int getSalidaConsola() {
    return SalidaConsola;
}

static public void setSalidaConsola(int valor) {
    SalidaConsola = valor;
}


static public String getDirectorioLogs() {
    return _directorioLogs;
}

static public void setDirectorioLogs(String directorio) {
    _directorioLogs = directorio;
}

/**
 * With FORMATEAR off, the name is returned unchanged. With it on, a non-null name is cut to
 * LONG_MODULO characters and passed with that width to CCadenas.RellenarconBlancosD. If that call
 * throws, the cut name is returned, and a null name gives null.
 */
static public String formatearModulo(String modulo) {
    String res=null;
    if(FORMATEAR) {
	try {
	    if(modulo!=null) {
		int nCarMax=modulo.length();
		if(nCarMax>LONG_MODULO) {
		    nCarMax=LONG_MODULO;
		}
		modulo=modulo.substring(0,nCarMax);
		res=CCadenas.RellenarconBlancosD(modulo,LONG_MODULO);
	    }
	} catch(Exception e){
	    res=modulo;
	}
    }
    else {
	res=modulo;
    }
    return res;
}


/**
 * The stack trace is printed to standard output here and also logged at level 0, so with
 * SalidaConsola at 1 it appears twice on the console.
 */
static public void WriteException(Exception e,String caller){
    StringWriter traza=new StringWriter();
    e.printStackTrace(new PrintWriter(traza));
    System.out.println(caller+":"+traza.toString());
    WriteExceptionLog(caller+":"+traza.toString());
}

/**
 * Logs "caller:" followed by the full stack trace text as one Exception message at level 0.
 */
static public void WriteExceptionLog(Exception e,String caller){
    StringWriter traza=new StringWriter();
    e.printStackTrace(new PrintWriter(traza));
    WriteExceptionLog(caller+":"+traza.toString());
}

}
