/*
 * Builds a process-wide synchronized map from names to objects once, when the class is first
 * loaded, using the ImageResources bundle. Afterwards, get reads entries and set adds or replaces
 * them.
 */
package com.ds.unil.imagehandler;

import com.ds.common.log.LogWriter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * 图片水印类注册表
 * <ul>
 * <li><strong>图片水印类注册表.</strong></li>
 * </ul>
 */
public class Registry {
	  private static Map map = null;
	  static {
	    map = Collections.synchronizedMap(new HashMap());
	    try {
	      ResourceBundle rb = ResourceBundle
	          .getBundle("com.ds.unil.imagehandler.ImageResources"); 
	      StringTokenizer st = new StringTokenizer(rb
	          .getString("registry.names"), ",");

	      while (st.hasMoreTokens()) {
	        String name = st.nextToken();
	        // For registry.names "a,b" the keys read are registry.a.className and
	        // registry.b.className, and each class needs a public no-arg constructor. An exception
	        // ends the loop, keeping the entries already added.
	        String className = rb.getString("registry." + name + ".className");
	        Object o = Class.forName(className).newInstance();
	        map.put(name,o );
	      }
	    } catch (Exception e) {
		    LogWriter.error(e.getMessage(),Registry.class);
	    }
	  }

	  public static Object get(String name) {
	    // Returns null for a name that was never registered.
	    return map.get(name);
	  }

	  public static void set(String name,Object obj){
		  map.put(name,obj);
	  }
}
