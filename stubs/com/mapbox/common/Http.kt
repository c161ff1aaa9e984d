// Stand-in for Mapbox common's HTTP service hooks. The map stand-in fetches no tiles, so an
// interceptor set here is kept but has no requests to see.
package com.mapbox.common

class HttpRequest(val url: String, val headers: HashMap<String, String>)

class HttpResponse(val request: HttpRequest)

class HttpRequestOrResponse(val request: HttpRequest)

fun interface HttpServiceInterceptorRequestContinuation {
    fun run(requestOrResponse: HttpRequestOrResponse)
}

fun interface HttpServiceInterceptorResponseContinuation {
    fun run(response: HttpResponse)
}

interface HttpServiceInterceptorInterface {
    fun onRequest(request: HttpRequest, continuation: HttpServiceInterceptorRequestContinuation)
    fun onResponse(response: HttpResponse, continuation: HttpServiceInterceptorResponseContinuation)
}

object HttpServiceFactory {
    var interceptor: HttpServiceInterceptorInterface? = null
        private set

    fun setHttpServiceInterceptor(interceptor: HttpServiceInterceptorInterface?) {
        this.interceptor = interceptor
    }
}
