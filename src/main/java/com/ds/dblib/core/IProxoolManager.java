/*
 * Lazily creates one shared instance that configures the Proxool connection pool from the database
 * XML file. The constructor finds the file with the same three-step search as Query and passes it
 * to JAXPConfigurator with validation off. A ProxoolException raised there is swallowed without a
 * log entry.
 */
package com.ds.dblib.core;

import com.ds.common.util.InitPropLoader;

import java.io.File;

import org.logicalcobwebs.proxool.ProxoolException;
import org.logicalcobwebs.proxool.configuration.JAXPConfigurator;
import org.logicalcobwebs.proxool.configuration.PropertyConfigurator;
import org.logicalcobwebs.proxool.configuration.XMLConfigurator;

/**
 *<p>Title: </p>
 *<p>Description: 使用proxool管理數據池</p>
 */

public class IProxoolManager
{
	XMLConfigurator xmlConfigurator = null;
	JAXPConfigurator jaxpConfigurator = null;
	PropertyConfigurator propertyConfigurator = null;
	private static String dbConfigName = "dbconfig.xml";

	private static IProxoolManager instance = null;

	/**
	 * Synchronized so that concurrent first calls create and configure only one instance.
	 */
	public static synchronized IProxoolManager getInstance()
	{
		if (instance == null)
		{
			instance = new IProxoolManager();

		}
		return instance;
	}

	private IProxoolManager()
	{
		boolean validate = false;
		try
		{
			String dbconfigFileName = configPath();
			JAXPConfigurator.configure(dbconfigFileName, validate);

		}
		catch (ProxoolException e)
		{
		}
	}

	/**
	 * The name is a static field written through an instance method, so it is shared by all
	 * callers; configPath reads it only during construction.
	 */
	public void setDBConfig(String name)
	{
		this.dbConfigName=name;
	}

	public String getDBConfig()
	{
		return this.dbConfigName;
	}

private String getConfigPathFile(String path)
	{
		path=path.trim();
		// Drops the 6-character URL prefix and the trailing 8 characters, then appends config/ and
		// the file name; returns null if that file is missing.
		path=path.substring(6,path.length()-8);
		path+="config/"+dbConfigName;
        File f= new File(path);
		if(f!=null && f.exists())
		{
			return path;
		}
		return null;
	}

	private String configPath()
	{
		String path=IProxoolManager.class .getResource("/").toString();
		path=getConfigPathFile(path);
		if(path != null)
		{
			return path;
		}

		path=IProxoolManager.class.getClassLoader().getResource("").toString();
		path=getConfigPathFile(path) ;
		if(path != null)
		{
			return path;
		}

		// Last fallback under the InitPropLoader home, returned without an existence check.
		InitPropLoader ip=new InitPropLoader();
		path=ip.getJiveHome()+File.separator+"WEB-INF"+File.separator+"config"+File.separator+dbConfigName;
		return path;
	}
}
