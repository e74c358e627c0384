package com.renrevex.util;

import java.util.Hashtable;

public class CCadenas {

    /**
        Rellena sFuente hasta que su tamaño sea tLong con sRelleno, por la derecha si cTip es "D" o "d"
        y por la izquierda en otro caso
    */
    private static final String Rellenar (String sFuente, int tLong, String cTip, String sRelleno)
    {
       // Appends sRelleno once for each missing character, so a filler longer than one character
       // goes past tLong.
       String sRelleno2="";
       
       if (sFuente != null) {

           int tLen = tLong - sFuente.length();
           // A string already at tLong or longer is returned untouched and never cut.
           if (tLen > 0) {
               for (int nR = 0; nR < tLen; nR++) {
                 sRelleno2=sRelleno2+sRelleno;
               }
               // Only "D" or "d" pads on the right; any other value pads on the left. For example,
               // "7", 3, "0" gives "007".
               if(cTip.equals("D") || cTip.equals("d"))
                 sFuente=sFuente + sRelleno2;
               else
                 sFuente=sRelleno2 + sFuente;
           }
                              
       }
       return sFuente;
    }
    
    /**
        Rellena sFuente hasta que su tamaño sea nLong con blancos y por la izquierda
    */
    public static String RellenarconBlancosI(String sFuente, int nLong)
    {
       // A null source is padded as the text "null".
       if(sFuente != null)
         return Rellenar(sFuente, nLong, "I", " ");
       else
         return Rellenar("null", nLong, "I", " ");    
    }

    public static String RellenarconBlancosD(String sFuente, int nLong)
    {
       if(sFuente != null)
         return Rellenar(sFuente, nLong, "D", " ");
       else
         return Rellenar("null", nLong, "D", " ");
    }

    public static String RellenarconCerosI(String sFuente, int nLong)
    {
       // Unlike the blank variants, a null source comes back as null.
       if(sFuente != null)
           return Rellenar(sFuente, nLong, "I", "0");
       else
           return sFuente;
    }

    public static String RellenarconCerosI(int nValor, int nLong)
    {
        // Zeros go before the sign, so -5 at width 3 gives "0-5".
        return Rellenar(Integer.toString(nValor), nLong, "I", "0");
    }


    public static String RellenarconCaracteresI(String sFuente, int nLong, String sRelleno)
    {
       if(sFuente != null)
         return Rellenar(sFuente, nLong, "I", sRelleno);
       else
         return Rellenar("null", nLong, "I", sRelleno);
    }
    
    /**
     * Pads on the right with sRelleno, not only with blanks.
     */
    public static String RellenarconBlancosD(String sFuente, int nLong, String sRelleno)
    {
       if(sFuente != null)
         return Rellenar(sFuente, nLong, "D", sRelleno);
       else
         return Rellenar("null", nLong, "D", sRelleno);
    }

    /**
     * Devuelve lo que le falta al número para llegar al siguiente múltiplo de 8, 8 - (n % 8): un 8
     * entero si ya lo es. Por ejemplo, 5 da 3 y 16 da 8.
     */
    public static int ObtenerComplementario8(int nNumeroOriginal)
    {
        
        int nComplementario;

        nComplementario=8 - (nNumeroOriginal % 8);        


        return (nComplementario);
    }
    

    /**
     * Obtiene el valor de sParametro en hParametros sin blancos; si no existe devuelve sNulldefault
     * @return cadena sin blancos
     */
    public static String get(Hashtable hParametros, String sParametro, String sNulldefault)
    {
        String sValorRetorno;
        
        // The cast throws ClassCastException if the stored value is not a String. The default is
        // returned untrimmed.
        sValorRetorno = (String)hParametros.get(sParametro);
        if (sValorRetorno != null)
            return sValorRetorno.trim();
        else
            return sNulldefault;
        
    }

    public static String get(Hashtable hParametros, String sParametro)
    {
        Object oValor;
        
        // Any value type works here because toString is used instead of a cast.
        oValor = hParametros.get(sParametro);
        if (oValor != null)
            return oValor.toString().trim();
        else
            return null;
        
    }
    
    /**
        Obtiene el valor de un campo a partir de su nombre en una cadena con formato "nombre=valor;"
    */
    public static String getCampo(String sCadena, String sCampo)
    {
        String sValorRetorno;
        int    nIntroduccion;
        int    nSeparador;

        // The name must start the text or follow a ';' (or blanks after it), so "xb=" does not
        // match "b=".
        nIntroduccion = sCadena.indexOf(sCampo);
        while (nIntroduccion > 0 && sCadena.substring(0, nIntroduccion).trim().length() > 0
               && !sCadena.substring(0, nIntroduccion).trim().endsWith(";"))
            nIntroduccion = sCadena.indexOf(sCampo, nIntroduccion + 1);
        if (nIntroduccion != -1)
        {
            nSeparador = sCadena.indexOf(';', nIntroduccion);
            // A field with no ';' after it yields null, so the last field needs its trailing ';'.
            if (nSeparador != -1)
            {
                // The value starts right after sCampo, so sCampo must include the "=":
                // getCampo("a=1;b=2;", "b=") gives "2".
                sValorRetorno = sCadena.substring(nIntroduccion + sCampo.length(), nSeparador).trim();
                return sValorRetorno;
            }
            else
                return null;
        }
        else
            return null;
    }


    /**
     * Devuelve la cadena pasada como parámetro escapada con comillas para 
     * evitar errores en el momento de introducir datos en la base de datos.
     * @return cadena modificada
     */
    public static String escapa(String sOriginal)
    {
        if (sOriginal == null)
            return null;
        else
        {
          // For example, O'Brien becomes 'O''Brien'. A null input stays null, without quotes.
          return (new StringBuffer("'").append(escapaOracle(sOriginal)).append('\'')).toString();

        }
    }

    public static String escapaOracle(String sOriginal)
    {
        String sNuevaCadena="";
        
        // Doubles each single quote and each acute accent. sOriginal must not be null.
        for (int i=0; i<sOriginal.length(); i++)
        {
          char c = sOriginal.charAt(i);
          switch(c)
          {
            case '\'':
              sNuevaCadena = sNuevaCadena +"\'\'";
              break;
            case '\u00b4':
              sNuevaCadena = sNuevaCadena +"\u00b4\u00b4";
              break;
            default:
              sNuevaCadena = sNuevaCadena + c;
            }
        }
        return (sNuevaCadena);
    }

    public static String expand(String sParaExpandir)
    {
        String sCadenaExpandida="";
        
        if(sParaExpandir == null)
            return sCadenaExpandida;

        sParaExpandir = sParaExpandir.toUpperCase();

        for(int i=0; i<sParaExpandir.length(); i++)
        {
            char ch = sParaExpandir.charAt(i);
            // Every character, the last one included, is followed by a space: "ab" gives "A B ".
            sCadenaExpandida = sCadenaExpandida + ch + ' ';    
        }

        return(sCadenaExpandida);
    }


    
    public static String escapaXMLCaracters(String sOriginal)
    {
        String sNuevaCadena="";
        
        // Same doubling as escapaOracle, and <, > and & become their XML entities; every other
        // character is copied unchanged.
        for (int i=0; i<sOriginal.length(); i++)
              {
                char c = sOriginal.charAt(i);
                switch(c)
                  {
                  case '\'':
                    sNuevaCadena = sNuevaCadena +"\'\'";
                    break;
                  case '\u00b4':
                    sNuevaCadena = sNuevaCadena +"\u00b4\u00b4";
                    break;
                  case '<':
                    sNuevaCadena = sNuevaCadena +"&lt;";
                    break;
                  case '>':
                    sNuevaCadena = sNuevaCadena +"&gt;";
                    break;
                  case '&':
                    sNuevaCadena = sNuevaCadena +"&amp;";
                    break;
                    
                  default:
                    sNuevaCadena = sNuevaCadena + c;
                  }
              }
          return (sNuevaCadena);
    }
    
}
