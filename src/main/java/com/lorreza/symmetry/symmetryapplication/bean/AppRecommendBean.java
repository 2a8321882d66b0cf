/*
 * Holds text fields describing one recommended app and has no behaviour of its own.
 */
package com.lorreza.symmetry.symmetryapplication.bean;

public class AppRecommendBean {
	public String appName;
	public String appIntroduce;
	public String appDownUrl;
	public String appShortIntroduce;
	public String appIcon;
	public String apppackage;
}
