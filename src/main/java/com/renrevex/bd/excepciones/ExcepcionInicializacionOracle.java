package com.renrevex.bd.excepciones;

import com.renrevex.errores.CErroresST;

public class ExcepcionInicializacionOracle extends Exception
{

	/**
	 * The code is always ORACLE_ERROR_INICIALIZACION (501). It is assigned both here and in
	 * initialize(), and nothing else changes it.
	 */
	private int Codigo = CErroresST.ORACLE_ERROR_INICIALIZACION;
	
	/**
	 * Devuelve el código del error
	 * @return	Devuelve el código del error
	 */
	public int getCodigo()
	{
		return this.Codigo;
	}

	private final void initialize()
	{
		Codigo = CErroresST.ORACLE_ERROR_INICIALIZACION;
	}

	public ExcepcionInicializacionOracle(String sMensaje)
	{
		super(sMensaje);
		initialize();
	}

}
