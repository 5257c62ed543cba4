/*
 * Holds the server address constants; API_URL joins BASE_URL, API_PATH and "/api.s?" into the base
 * that request query strings follow.
 */
package com.zenmeria.erguo.tools;

/**
 * URL 接口类
 */
public class URLS {

	public final static String BASE_URL = "https://server.example/";
	
	public final static String API_PATH = "appapi";
	public final static String IMAGE_URL = "https://images.example/is/image.s?imageId=";
	
	public final static String API_URL = BASE_URL + API_PATH+ "/api.s?";

}
