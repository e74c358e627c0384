/*
 * Appends timestamped trace lines to one file named in a static field shared by all instances,
 * dropping any message whose level exceeds NivelTrazas. Each line is "[fecha] texto" with a date
 * precise to the second, and the type passed to WriteLog does not appear in it.
 */
package com.renrevex.util;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CFichTraza {

    static String FicheroLog = null;
    static int NivelTrazas = 0;

    static int MAXNIVELTRAZAS = 6;

    public CFichTraza(String f, int n) {
	FicheroLog = f;
	NivelTrazas = n;
    }

    public CFichTraza(){}

    private static final void WriteLog (int nivel, String tipo,
				 String desc) {
	PrintWriter salida;
	String fecha = null;
	try {
	    fecha = (new SimpleDateFormat("dd/MM/yyyy:HH:mm:ss")).format(new Date());
	} catch ( Exception e ) {
	}

	if ( nivel > NivelTrazas )
	    return;
	if ( FicheroLog != null ) {
	    try {
		// The file is opened, appended to and closed for each line, so nothing stays open between
		// calls.
		salida = new PrintWriter ( new FileOutputStream(
									      FicheroLog, true ));
		salida.println ( "[" + fecha + "] " + desc );		
		salida.close();
	    } catch ( FileNotFoundException e ) {
	    } catch(Exception e){}
	}
    }


    public static void WriteTrace ( int nivel, String texto ) {
	    WriteLog ( nivel, "Info   ", texto );
    }


    public static void WriteTrace ( String texto ) {
	    WriteLog ( 0, "Info", texto );
    }

    public static void actualizarNivelTrazas(int nivel){
	NivelTrazas = nivel;
    }

}
