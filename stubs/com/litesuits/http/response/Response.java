// Stand-in for LiteHttp's response (LiteHttp is not served): the callers only pass it along.
package com.litesuits.http.response;

public class Response<T> {
}
