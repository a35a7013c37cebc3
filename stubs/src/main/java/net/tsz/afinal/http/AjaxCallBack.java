// Stand-in for afinal's net.tsz.afinal.http.AjaxCallBack (afinal 0.5): the FinalHttp callback,
// called on the main thread; callers override these and call super.
package net.tsz.afinal.http;

/**
 * Unlike afinal's AjaxCallBack, there is no onLoading progress callback.
 */
public abstract class AjaxCallBack<T> {

	public void onStart() {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
