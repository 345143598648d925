/*
 * Shows web pages or HTML fragments in a WebView taken from the base_web_view layout. initView
 * sets up that WebView's settings: JavaScript, zoom, single-column layout, file access and
 * caching. load() and loadContent() both find the WebView through getV(). Each does nothing when
 * that view or the WebView is null. Before HTML text is loaded, Jsoup cleans it and every image is
 * stretched to the full width.
 */
package com.renlalix.base_lib.base

import android.content.Context
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.renlalix.base_lib.R
import org.jsoup.Jsoup
import org.jsoup.safety.Whitelist

open class BaseWebView(context: Context) : BaseView(context) {
    override fun initData() {

    }

    override fun initView() {
        initContentView(R.layout.base_web_view) {
            val settings = it.findViewById<WebView>(R.id.base_webview).settings
            settings.javaScriptEnabled = true                                               // 设置支持js
            settings.javaScriptCanOpenWindowsAutomatically = true                           // 允许js弹出窗
            settings.useWideViewPort = true                                                 // 设置此属性，可任意比例缩放
            settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN            // 将图片调整到适合webView的大小
            settings.displayZoomControls = false                                            // 隐藏缩放按钮
            settings.allowFileAccess = true                                                 // 允许访问文件
            settings.builtInZoomControls = false                                            // 设置内置的缩放控件
            settings.setSupportZoom(true)                                                   // 支持缩放
            settings.loadWithOverviewMode = true                                            // 缩放至屏幕大小
            settings.cacheMode = WebSettings.LOAD_DEFAULT                                   // 设置缓存模式
            settings.setAppCacheEnabled(true)                                               // 开启HTML5 web应用缓存API
            settings.domStorageEnabled = true                                               // 开启 DOM存储API
        }
    }

    /**
     * 加载页面
     */
    open fun load(path :String) {
        getV()?.let { v->
            v.findViewById<WebView>(R.id.base_webview)?.let { webview ->
                webview.webViewClient = object : WebViewClient() {
                    // A new client is set on every load() call, and any SSL error cancels the
                    // request, so a page with a certificate problem is not shown at all.
                    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                        handler?.cancel()
                    }
                }
                webview.loadUrl(path)
            }
        }
    }

    /**
     * 加载富文本内容
     */
    open fun loadContent(htmlstr: String) {
        // No client is set here, so the one installed by an earlier load() call stays in place.
        // The text is cleaned with Jsoup's relaxed whitelist, which drops tags and attributes
        // outside that list, before the images are resized.
        getV()?.let { v->
            v.findViewById<WebView>(R.id.base_webview)?.let { webview ->
                webview.loadDataWithBaseURL(null, getNewContent(Jsoup.clean(htmlstr, Whitelist.relaxed())), "text/html", "utf-8", null)
            }
        }
    }

    /**
     * 字符串中富文本文本宽度处理-压缩
     */
    fun getNewContent(htmltext: String): String {
        // Jsoup.parse wraps a fragment in html, head and body elements, so the string returned is
        // a full document.
        val doc = Jsoup.parse(htmltext)
        // For example, <img width="800" height="600"> becomes width="100%" height="auto", and its
        // other attributes are kept.
        doc.getElementsByTag("img").forEach { element->
            element.attr("width","100%").attr("height","auto")
        }
        return doc.toString()
    }

}
