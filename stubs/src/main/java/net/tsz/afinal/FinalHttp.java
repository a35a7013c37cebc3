// Stand-in for afinal's net.tsz.afinal.FinalHttp (afinal 0.5, served by no registry): sends the request
// through loopj's AsyncHttpClient and calls the AjaxCallBack on the main thread, the body as a String.
package net.tsz.afinal;

import java.nio.charset.StandardCharsets;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.Header;

import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class FinalHttp {

	/**
	 * One static AsyncHttpClient serves every FinalHttp instance, so every instance shares its
	 * state, whereas afinal gives each FinalHttp its own client.
	 */
	private static final AsyncHttpClient client = new AsyncHttpClient();

	public void post(String url, AjaxCallBack<? extends Object> callBack) {
		client.post(url, new Responder(callBack));
	}

	public void post(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
		client.post(url, params, new Responder(callBack));
	}

	public void put(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
		client.put(url, params, new Responder(callBack));
	}

	/** Hands loopj's callbacks, delivered on the main looper, on to the AjaxCallBack. */
	private static class Responder extends AsyncHttpResponseHandler {

		private final AjaxCallBack<Object> callBack;

		@SuppressWarnings("unchecked")
		Responder(AjaxCallBack<? extends Object> callBack) {
			super(Looper.getMainLooper());
			this.callBack = (AjaxCallBack<Object>) callBack;
		}

		@Override
		public void onStart() {
			callBack.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] body) {
			callBack.onSuccess(body == null ? "" : new String(body, StandardCharsets.UTF_8));
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
			callBack.onFailure(error, statusCode, error.getMessage());
		}
	}
}
