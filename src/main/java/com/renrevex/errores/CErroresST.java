/*
 * Defines the integer result codes shared across the program, grouped in bands of one hundred: 0
 * means success, the band from 10 to 99 holds integrator errors, and each band from 100 up holds
 * runtime failures of one area, namely frame fields, the program's own checks, LDAP, GA, Oracle,
 * security, resources and others. Other classes read these constants directly; the Oracle
 * initialization exception, for example, takes ORACLE_ERROR_INICIALIZACION, 501, as its code. Each
 * is a static final int with a constant initializer, so the compiler copies its value into every
 * class that uses it, and changing a number means recompiling those classes as well.
 */
package com.renrevex.errores;

/**
 * Clase que afrupa todos los errores.
 * De 10 a 99 indican errores de los integradores
 * De 100 en adelante errores de ejecución
 */
    public class CErroresST {

/********************************************************
 *** Códigos generales que pueden aparecer en cualquier tipo de operación
 *** A																		9
 ***	OP_CORRECTA                 		                   0				 *
 ***	OP_PARAMETROS_INCORRECTOS       		  			   10				 *
 ***	OP_FICHCONFIG_NO_ENCONTRADO							   11				 *
 ***	OP_ERROR_MOVER_FICHERO_PROCESADOS              12				*
 ***	OP_ERROR_GENERACION_FICH_NOTIFICACION     					13			*
 ***   OP_INTEGRADOR_YA_ARRANCADO              14                                *
 *** B
 ***	OP_NO_SOPORTADA                                    101		
 ***	OP_CAMPO_INCORRECTO                     	  			102		
 ***	OP_CAMPO_OBLIGATORIO_NO_PRESENTE                 103		
 *** C
 ***	OP_PREVIA_NO_INSERTADA                                			     201		
 ***	OP_YA_INSERTADA                                	   						 202  
 ***	OP_NO_PROCESADA                                						 203
 * D                                                                                 *
 * LDAP                                                                              *
 * GENERALES                                                                         *
 * LDAP_DN_YA_EXISTE                                                         301
 * LDAP_ERROR_BUSQUEDA                                                       302
 * LDAP_EXISTE_USUARIO_INACTIVO                                              303
 * LDAP_ERROR_INSERCION                                                      304
 * LDAP_ERROR_MODIFICACION                                                   305
 * LDAP_ERROR_OBTENCION_ATRIBUTOS                                            306
 * LDAP_ERROR_BORRADO                                                        307
 * LDAP_ERROR_MOVER                                                          308
 * LDAP_ERROR_INSERCION_ATRIBUTO                                             309
 * LDAP_ERROR_ELIMINACION_ATRIBUTO                                           310
 * LDAP_DN_NO_EXISTE                                                         311
 * CONEXIÓN/DESCONEXIÓN                                                          *
 * LDAP_ERROR_CONEXION                                                       320
 * LDAP_ERROR_DESCONEXION                                                    321
 * E                                                                                 *
 * GA                                                                                *
 * GENERALES                                                                         *
 * GA_UID_YA_EXISTE                                                          401
 * GA_ERROR_BUSQUEDA                                                         402
 * GA_ERROR_INSERCION                                                        403
 * GA_ERROR_OBTENCION_RECURSOS_USUARIO                                       404
 * GA_ERROR_OBTENCION_ROLES_RECURSO                                          405
 * GA_ERROR_OBTENCION_ROLES_USUARIO                                          406
 * GA_ERROR_BORRADO                                                          407
 * GA_ERROR_CANCELACION                                                      408
 * GA_ERROR_DESCANCELACION                                                   409
 * GA_ERROR_ASIGNACION_ROL                                                   410
 * GA_ERROR_DESASIGNACION_ROL                                                411
 * GA_ERROR_ELIMINACION_ROL                                                  412
 * GA_ERROR_ELIMINAR_ROL_USUARIO                                             413
 * GA_UID_NO_EXISTE                                                          414
 * INICIALIZACIÓN TABLAS ROLES                                                   *
 * GA_ERROR_INICIALIZACION                                                   420
 * GA_ROL_NO_EXISTE                                                          421
 * GA_CAT_ROL_NO_EXISTE                                                      422
 * GA_ROL_CAT_NO_ASOCIADOS                                                   423
 * F                                                                                 *
 * ORACLE                                                                            *
 * ORACLE_ERROR_INICIALIZACION                                               501
 * ORACLE_ERROR_EJECUCION                                                    502
 * ORACLE_USUARIO_NO_EXISTE                                                  503
 * G                                                                                 *
 * SEGURIDAD                                                                         *
 * SEG_ERROR_DESCIFRADO_PASSWORD                                             601
 * SEG_ERROR_CIFRADO_PASSWORD                                                602
 * SEG_ERROR_GENERAL_CIFRADO                                                 603
 * SEG_ERROR_GENERAL_DESCIFRADO                                              604
 * H                                                                                 *
 * RECURSO                                                                           *
 * REC_RECURSO_INVALIDO                                                      701
 * I                                                                                 *
 * OTROS                                                                             *
 * OP_OTROS                                                                      801
 * FIN                                                                               *
 *******************************************************/



        public static final int OP_CORRECTA                       = 0;
        /**
         * The integrator band starts just above OP_CORRECTA, at 10, and every following code in it
         * adds one.
         */
        public static final int OP_PARAMETROS_INCORRECTOS         = 10;
        /**
         * No two constants in this class share a value, so a numeric code maps back to exactly one
         * name; a new code must also stay distinct and fall inside the band of its area.
         */
        public static final int OP_FICHCONFIG_NO_ENCONTRADO       = 11;
        public static final int OP_ERROR_MOVER_FICHERO_PROCESADOS = 12;
        public static final int OP_ERROR_GENERACION_FICH_NOTIFICACION =13;
        public static final int OP_INTEGRADOR_YA_ARRANCADO        = 14;
        /**
         * At 15 this is the highest integrator code, so 16 through 99 are still unassigned in that
         * band.
         */
        public static final int OP_NO_EXISTE_DIRECTORIO_PROCESO   = 15;

	    // Errores provocados por tramas incorrectas conteniendo codigo de operacion válido
        public static final int OP_NO_SOPORTADA                   = 101;
        /**
         * Codes 102 and 103 follow OP_NO_SOPORTADA, 101, in the band for frames whose operation
         * code is valid, and they separate a field with a wrong value from a required field that
         * is absent.
         */
        public static final int OP_CAMPO_INCORRECTO               = 102;
        public static final int OP_CAMPO_OBLIGATORIO_NO_PRESENTE  = 103;

	    // Errores detectados por el programa
	    public static final int OP_PREVIA_NO_INSERTADA  = 201;
	    /**
	     * The 200 band is for errors found by the program's own checks, and its codes run from 201
	     * to 203 with no gaps.
	     */
	    public static final int OP_YA_INSERTADA         = 202;
        /**
         * 203 closes this band, leaving 204 to 299 unassigned.
         */
        public static final int OP_NO_PROCESADA         = 203;

        // LDAP
        public static final int LDAP_DN_YA_EXISTE                    = 301;
        /**
         * LDAP codes climb by one from 301 to 311, one for each failed entry or attribute
         * operation such as search, insert, modify, delete and move.
         */
        public static final int LDAP_ERROR_BUSQUEDA                  = 302;
        public static final int LDAP_EXISTE_USUARIO_INACTIVO         = 303;
        public static final int LDAP_ERROR_INSERCION                 = 304;
        public static final int LDAP_ERROR_MODIFICACION              = 305;
        public static final int LDAP_ERROR_OBTENCION_ATRIBUTOS       = 306;
        public static final int LDAP_ERROR_BORRADO                   = 307;
        public static final int LDAP_ERROR_MOVER                     = 308;
        public static final int LDAP_ERROR_INSERCION_ATRIBUTO        = 309;
        public static final int LDAP_ERROR_ELIMINACION_ATRIBUTO      = 310;
        public static final int LDAP_DN_NO_EXISTE                    = 311;
		/**
		 * Connection and disconnection codes jump to 320 and 321, leaving 312 to 319 unused, so
		 * the LDAP band keeps a separate sub-block for this kind of failure.
		 */
		public static final int LDAP_ERROR_CONEXION                  = 320;
		public static final int LDAP_ERROR_DESCONEXION               = 321;

        // GA
        public static final int GA_UID_YA_EXISTE                     = 401;
        /**
         * GA codes follow the same layout as LDAP: 401 through 414 are consecutive, one for each
         * failed user, role or resource operation.
         */
        public static final int GA_ERROR_BUSQUEDA                    = 402;
        public static final int GA_ERROR_INSERCION                   = 403;
        public static final int GA_ERROR_OBTENCION_RECURSOS_USUARIO  = 404;
        public static final int GA_ERROR_OBTENCION_ROLES_RECURSO     = 405;
        public static final int GA_ERROR_OBTENCION_ROLES_USUARIO     = 406;
        public static final int GA_ERROR_BORRADO                     = 407;
        public static final int GA_ERROR_CANCELACION                 = 408;
        public static final int GA_ERROR_DESCANCELACION              = 409;
        public static final int GA_ERROR_ASIGNACION_ROL              = 410;
        public static final int GA_ERROR_DESASIGNACION_ROL           = 411;
        public static final int GA_ERROR_ELIMINACION_ROL             = 412;
        public static final int GA_ERROR_ELIMINAR_ROL_USUARIO        = 413;
        public static final int GA_UID_NO_EXISTE                     = 414;
		/**
		 * The role table initialization codes restart at 420, leaving 415 to 419 free, which
		 * mirrors the jump to 320 in the LDAP band.
		 */
		public static final int GA_ERROR_INICIALIZACION              = 420;
		public static final int GA_ROL_NO_EXISTE                     = 421;
		public static final int GA_CAT_ROL_NO_EXISTE                 = 422;
		public static final int GA_ROL_CAT_NO_ASOCIADOS              = 423;

        // ORACLE
        public static final int ORACLE_ERROR_INICIALIZACION          = 501;
        /**
         * Oracle codes run from 501 to 503; ExcepcionInicializacionOracle sets its code to 501
         * both in its field initializer and again in its constructor.
         */
        public static final int ORACLE_ERROR_EJECUCION               = 502;
        public static final int ORACLE_USUARIO_NO_EXISTE             = 503;

        // SEGURIDAD
		public static final int SEG_ERROR_DESCIFRADO_PASSWORD        = 601;
		/**
		 * Security codes 601 to 604 cover failures in encrypting and decrypting passwords and in
		 * the general cipher steps.
		 */
		public static final int SEG_ERROR_CIFRADO_PASSWORD           = 602;
		public static final int SEG_ERROR_GENERAL_CIFRADO            = 603;
		public static final int SEG_ERROR_GENERAL_DESCIFRADO         = 604;
        /**
         * This is the only name here that contains a non-ASCII letter; Java accepts it, but the
         * compiler must read this file with the same character encoding it was saved in.
         */
        public static final int SEG_ERROR_GENERACION_CONTRASEÑA      = 605;

        // RECURSO
		public static final int REC_RECURSO_INVALIDO                 = 701;

        // OPERACION
		public static final int OP_OTROS = 801;

}
