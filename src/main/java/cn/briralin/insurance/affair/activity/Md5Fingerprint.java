/*
 * Prints a fixed colon-separated hex string with the colons removed and the letters lowercased, so
 * AB:CD would print as abcd.
 */
package cn.briralin.insurance.affair.activity;

public class Md5Fingerprint {
	
	public static void main() {
		String str = "0A:13:45:3D:34:BC:39:12:04:F8:08:22:AF:F8:00:74";
		System.out.println(str.replaceAll(":", "").toLowerCase());
	}

}
