/*
 * Holds static settings: a debug flag and log tag read by FetchTask, and endpoint URLs built from
 * BASE_URL when the class loads.
 */
package com.cyritix.learn_vocabulary;

public class AppConfig {
	
	public static boolean DEBUG = false;
	
	public static String APP_TAG = "Sample Tag";
	
	public static String BASE_URL = "http://vocabulary-api.example/vocabulary/";
	
    // API folder URLs
    public static String API_URL = BASE_URL + "api/";

    public static String LIST_URL = API_URL + "list.php";

}
