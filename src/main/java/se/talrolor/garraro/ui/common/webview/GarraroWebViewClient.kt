/*
 * Connects WebView page events to callbacks supplied by the caller. Page start and page finish
 * switch a loading flag. Supported deep links are passed to the caller and not loaded. Load errors
 * call the error callback only when they belong to the page currently shown.
 */
package se.talrolor.garraro.ui.common.webview

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import se.talrolor.garraro.data.extensions.isSupportedDeepLink

class GarraroWebViewClient(
    private val onErrorListener: (() -> Unit)? = null,
    private val onInterceptDeepLinks: (url: String) -> Unit,
    val progressListener: (isLoading: Boolean) -> Unit,
    private val onFinished: ((view: WebView?) -> Unit)? = null,
) : WebViewClient() {

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        progressListener.invoke(true)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // onFinished gets the view before the loading flag is cleared.
        onFinished?.invoke(view)
        progressListener.invoke(false)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val uri = request?.url ?: return false
        // Returning false lets the WebView load the URL itself. Only supported deep links are
        // diverted, and returning true stops the WebView from loading them.
        if (!uri.isSupportedDeepLink()) return false
        onInterceptDeepLinks(uri.toString())
        return true
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?,
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
        // Errors for sub-resources carry their own URL, not the page URL. So only a failure of the
        // main document reaches the error callback.
        if (view?.url == request?.url?.toString()) {
            onErrorListener?.invoke()
        }
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?,
    ) {
        super.onReceivedError(view, request, error)
        if (view?.url == request?.url?.toString()) {
            onErrorListener?.invoke()
        }
    }
}
