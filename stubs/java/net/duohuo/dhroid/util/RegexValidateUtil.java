// Stand-in for the dhroid framework class RegexValidateUtil.
package net.duohuo.dhroid.util;

public class RegexValidateUtil {

	/** Mainland mobile number: 1, then 3-9, then nine digits. */
	public static boolean checkMobileNumber(String number) {
		return number.matches("^1[3-9]\\d{9}$");
	}
}
