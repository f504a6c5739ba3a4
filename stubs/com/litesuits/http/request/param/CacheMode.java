// Stand-in for LiteHttp's cache modes (LiteHttp is not served): NetFirst asks the network, and
// falls back to the cache file when the network fails.
package com.litesuits.http.request.param;

public enum CacheMode {
    NetFirst
}
