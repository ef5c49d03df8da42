/*
 * Sends puzzle edit data to a server as a form POST and returns the reply body as text.
 * sendEditdata builds the form fields and hands them to readData, which performs the HTTP exchange
 * with fixed timeouts. A failure and a status other than 200 both produce an empty string.
 */
package com.tordenor.nonogram;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ServerConnect {

	private static final String serverurl="http://puzzle.example/app/nonogram/edit/makefile.php";//サーバのパス

	//編集データをサーバへ送信
	public static String sendEditdata(String puzzlelevel,String editdata){

	    // There are three form fields: type, which is always write, then the level and the edit
	    // text, both passed through unchanged.
	    List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(1);
   		nameValuePair.add(new BasicNameValuePair("type", "write"));
   		nameValuePair.add(new BasicNameValuePair("puzzlelevel", puzzlelevel));
   	    nameValuePair.add(new BasicNameValuePair("editdata", editdata));

   	    // The system property nonogram.serverurl, when set, points the post at another server.
   	    String returnData=readData(System.getProperty("nonogram.serverurl", serverurl),nameValuePair);
		return returnData;
	}

	/**
	 * Posts the pairs to url with a new client on each call and blocks until the reply arrives or
	 * a timeout expires, so callers must keep it off the main thread.
	 */
	public static String readData(String url,List<NameValuePair>nameValuePair){

		//タイムアウト設定
		HttpParams httpParms = new BasicHttpParams();
		// Allows 3 s to connect and 5 s of silence while reading; either expiry raises an
		// IOException, which ends in an empty result.
		httpParms.setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 3000);
		httpParms.setIntParameter(HttpConnectionParams.SO_TIMEOUT, 5000);

		HttpClient httpclient = new DefaultHttpClient(httpParms);//HTTP通信の初期化
		HttpPost httppost = new HttpPost(url);//HTTP通信のメソッド（今回はPOST）を作成
		String returnData="";

		try {
		    // No charset is given, so the entity uses the library's default encoding for the form.
		    httppost.setEntity(new UrlEncodedFormEntity(nameValuePair));// リクエストパラメータをセット
	        HttpResponse response = httpclient.execute(httppost);
	        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
	        // The whole body is buffered before the status is checked, so a non-200 reply is read
	        // in full and then dropped.
	        response.getEntity().writeTo(byteArrayOutputStream);//取り込んだファイルの内容を保持
	        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
	        	// toString() decodes the bytes with the platform default charset.
	        	returnData=byteArrayOutputStream.toString();
	        }
		} catch (UnsupportedEncodingException e) {
		} catch (IOException e) {
		}
		// Returns an empty string when encoding fails, when the request fails, or when the status
		// is not 200.
		return returnData;
	}
}
