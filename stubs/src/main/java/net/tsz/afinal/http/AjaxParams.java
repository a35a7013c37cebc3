// Stand-in for afinal's net.tsz.afinal.http.AjaxParams (afinal 0.5): loopj's RequestParams gives
// put(String, String) (a form field) and put(String, File) throws FileNotFoundException (a multipart part).
package net.tsz.afinal.http;

import com.loopj.android.http.RequestParams;

public class AjaxParams extends RequestParams {
}
