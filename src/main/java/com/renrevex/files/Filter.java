package com.renrevex.files;

import java.io.File;
import java.io.FilenameFilter;

/**
 *  <P>
 *  Clase que permite filtrar los nombres de ficheros de un directorio
 *  </P>
 *
 */
class Filter implements FilenameFilter {
String Filtro;



public boolean accept(final File dir, final String name){
	final File f1 = new File(dir.getPath() + '/' + name);

    // A null base accepts nothing, so the directory list comes back empty.
    if (Filtro == null) {
		return false;
    }

    // Keeps names that start with the given prefix and drops subdirectories.
    return ((name.startsWith(Filtro)) && (f1.isDirectory() == false));

}




/**
 *  <P>
 *  Constructor de la clase
 *  </P>
 *
 *  @param  base     String con el filtro a aplicar
 *
 */
public Filter(final String base) {
    Filtro = base;
}


}
