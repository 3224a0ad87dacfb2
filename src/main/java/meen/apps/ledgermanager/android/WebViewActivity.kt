/*
 * Shows a license page bundled in the app's assets inside a WebView. The saved theme is applied
 * before the layout is inflated, and JavaScript, file and content access are turned on.
 * UrlLoadingClient keeps link navigation inside the same view.
 */
package meen.apps.ledgermanager.android

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import storage.FileStore

class WebViewActivity : AppCompatActivity() {
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // applyTheme runs before setContentView is called.
        with(FileStore()) {
            applyTheme(this@WebViewActivity)
        }

        setContentView(R.layout.activity_webview)

        val webView: WebView = findViewById(R.id.web_view)

        webView.webViewClient = UrlLoadingClient()
        webView.settings.loadsImagesAutomatically = true
        webView.settings.javaScriptEnabled = true
        webView.settings.allowFileAccess = true
        webView.settings.allowContentAccess = true
        webView.scrollBarStyle = WebView.SCROLLBARS_INSIDE_OVERLAY
        webView.run {
            loadUrl("file:///android_asset/licenses/LICENSE_aosp")
        }
    }

    /**
     * Loads every requested URL in the same WebView and returns true, so the navigation is not
     * passed to another app.
     */
    class UrlLoadingClient : WebViewClient() {
        @Suppress("DEPRECATION")
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            view?.loadUrl(url as String)
            return true
        }
    }


}
