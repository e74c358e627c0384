package com.renrevex.files;

import com.renrevex.util.CFichLog;

import java.io.File;
import java.util.Comparator;

/**
 *  <P>
 *  Crea una lista de ficheros para el directorio especificado
 *  </P>
 *  <P>
 *  Se puede especificar, opcionalmente, un filtro con los nombres
 *  de fichero a seleccionar
 *  </P>
 *
 */
public class CDirList {

/**
 *  Directorio de intercambio/Procesado
 */
String DirectorioIntercambio;

/**
 *  Total de registros del directorio
 */
int TotalRegistros;

/**
 *  Lista de nombres de fichero de un directorio
 */
String ListaFicheros[];

/**
 *  Indica cual es el índice actual del array con la lista de
 *  ficheros
 */
int SiguienteFichero;

/**
 *  nextFile. Avanza al siguiente fichero del directorio y recupera su nombre con la ruta
 *
 *  @return         String con el nombre del fichero, incluyendo el directorio
 */
public String nextFile(){
    // The index starts at -1, so the first call returns entry 0. Call this at most TotalFicheros()
    // times.
    SiguienteFichero++;
    return DirectorioIntercambio + '/' + ListaFicheros[SiguienteFichero];
}

/**
 *  <P>
 *  LongFile. Recupera el nombre del fichero actual con la ruta
 *  </P>
 *
 *  @return String    Nombre del fichero actual, incluyendo el directorio
 */
public String LongFile(){
	// This is valid only after nextFile has been called at least once, because before that the
	// index is -1.
	return DirectorioIntercambio + '/' + ListaFicheros[SiguienteFichero];
}

/**
 *  <P>
 *  ShortFile. Recupera, sin la ruta, el nombre del fichero actual
 *  </P>
 *
 *  @return String    Nombre del fichero actual
 */
public String ShortFile(){
	return ListaFicheros[SiguienteFichero];
}


/**
 *  <P>
 *  TotalFicheros. Recupera el total de ficheros en el directorio especificado
 *  </P>
 *
 *  @return int    Total de ficheros contenidos en el directorio especificado
 */
public int TotalFicheros(){
    return TotalRegistros;
}


/**
 *  <P>
 *  SortFiles. Ordena la lista de ficheros por longitud del nombre y,
 *  a igual longitud, alfabéticamente
 *  </P>
 */
public void SortFiles(){
    // Shorter names sort first, so "f9" comes before "f10". Names of equal length fall back to
    // String.compareTo.
    Comparator  comparator = new Comparator() {
        public final int compare(Object a, Object b) {
        	String l_a = (String)a;
        	String l_b = (String)b;
        	int resul = l_a.length()-l_b.length();
        	if (resul==0)
        		return l_a.compareTo(l_b);
        	else
        		return resul;
        }
    };
    // The list is sorted in place, so sort before iterating with nextFile. A path that is not a
    // directory has no list and nothing to sort.
    if (ListaFicheros != null)
        java.util.Arrays.sort(ListaFicheros, comparator);
}
/**
 *  <P>
 *  Inicialización de los atributos propios de un objeto CDirList
 */
private final void init(){
	TotalRegistros = 0;
	// -1 means "before the first file", which lets nextFile increment before reading.
	SiguienteFichero = -1;
}


/**
 *  <P>
 *  Constructor de clase
 *  </P>
 *
 *  @param  nombre     Nombre completo (con la ruta) del directorio
 *  @param  base       Base del nombre de fichero
 *
 */
public CDirList(String nombre, String base) {
	super();
	init();
	File l_directorio;
    DirectorioIntercambio = nombre;

    if (DirectorioIntercambio == null ) {
    	CFichLog.WriteInfoLog(1, DirectorioIntercambio + " no es un directorio");
    }

    l_directorio = new File(DirectorioIntercambio);
    // If the path is not a directory, the list stays null and TotalRegistros stays 0.
    if(l_directorio.isDirectory()){
        ListaFicheros = l_directorio.list(new Filter(base));
        // The count covers only the names the filter accepted.
        TotalRegistros = ListaFicheros.length;
    } else {
    	CFichLog.WriteInfoLog(1, DirectorioIntercambio + " no es un directorio");
    }
}


/**
 *  <P>
 *  Constructor de clase
 *  </P>
 *
 *  @param  nombre     Nombre completo (con la ruta) del directorio
 *
 */
public CDirList(String nombre) {
	super();
	init();
	File l_directorio;
    DirectorioIntercambio = nombre;

    if (DirectorioIntercambio == null ) {
    	CFichLog.WriteInfoLog(1, DirectorioIntercambio + " no es un directorio");
    }

    l_directorio = new File(DirectorioIntercambio);
    if(l_directorio.isDirectory()){
        // With no filter, subdirectory names are listed as well.
        ListaFicheros = l_directorio.list();
        TotalRegistros = ListaFicheros.length;
    } else {
    	CFichLog.WriteInfoLog(1, DirectorioIntercambio + " no es un directorio");
    }
}
}
