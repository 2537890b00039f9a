// Small replacement for an outside image library class that no package registry serves.
// Only the members this project calls; built on javax.imageio.
package com.sun.jimi.core;

public class JimiException extends Exception {

	public JimiException(String message) {
		super(message);
	}
}
