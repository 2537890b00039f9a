// Stand-in for the outside licence-check class, which no package registry serves.
// It always refuses: it reads no key file, isValidMac() and isValidDate() return false,
// and getUserCount() returns 0.
package com.reg;

public class Licence {

	public Licence(String file, String appPath) {
	}

	public boolean isValidMac() {
		return false;
	}

	public boolean isValidDate() {
		return false;
	}

	public int getUserCount() {
		return 0;
	}
}
