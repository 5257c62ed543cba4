/*
 * Sends text fields and files to a URL as one multipart POST and returns the response body as a
 * string, or null when the status is neither 200 nor 206. Text fields come first, then the files
 * in array order; the request is sent with the timeout value applied through HttpClientUtils.
 */
package com.tormevex.base.util;

import com.tormevex.base.http.HttpClientUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public class FileUploadUtil {

  public static String upload(String url, Map<String , String> parameter, File[] file) throws Exception {
    HttpPost httppost = new HttpPost(url);
    MultipartEntity mpEntity = new MultipartEntity();
    
    if(parameter != null && !parameter.isEmpty()){
      for(Map.Entry<String , String> entry : parameter.entrySet()){
        // Null, empty and whitespace-only values are not sent, so the server never sees those
        // keys.
        if(entry.getValue() != null && entry.getValue().trim().length() > 0){
          StringBody sbP = new StringBody(entry.getValue());
          mpEntity.addPart(entry.getKey(), sbP);
        }
      }
    }
        
    // The file array itself must not be null; reading its length would throw.
    for (int i = 0; i < file.length; i++) {
      File f = file[i];
      // Null entries and files that do not exist are skipped, but the part name keeps the array
      // index, so names can have gaps: for a, missing and c the parts are file0 and file2.
      if (f != null && !f.exists()) continue;
      
      if (f != null) {
        FileBody fbTest = new FileBody(f);
        mpEntity.addPart("file"+ i, fbTest);
      }
    }

    httppost.setEntity(mpEntity);
    HttpClient httpClient = new DefaultHttpClient();
    HttpClientUtils.setTimeout(httpClient, 100000);
    HttpResponse res = httpClient.execute(httppost);
    int resCode = res.getStatusLine().getStatusCode();
    StringBuffer sb = new StringBuffer();
    if (resCode == HttpStatus.SC_OK || resCode == HttpStatus.SC_PARTIAL_CONTENT) {
      HttpEntity entity = res.getEntity();
      if (entity != null) {
        InputStream inputStream = entity.getContent();
        // The reader decodes with the platform default charset.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String temp = "";
        // readLine drops line breaks, so a multi-line body is returned joined into one line.
        while ((temp = bufferedReader.readLine()) != null) {
          sb.append(temp);
        }
      }
      httppost.abort();
      return sb.toString();
    } else {
      // For any other status the body is not read and the caller only gets null.
      return null;
    }
  }

}
