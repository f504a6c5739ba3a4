// Small replacement for the news server (http://www.news.example), for tests and local runs:
// serves /api/<name>.json and the article pages (/api-<artid> and //api-<artid>) from files in a
// folder. The app reaches it as an HTTP proxy (http.proxyHost/http.proxyPort set to this machine).
package com.welvador.newsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class NewsServer {
    private final HttpServer mServer;

    /**
     * A request for path p is answered with the file p (leading slashes removed) in dir, e.g.
     * /api/toutiao.json gives dir/api/toutiao.json and //api-7 gives dir/api-7; else 404.
     */
    public NewsServer(final File dir, int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                File file = new File(dir, ex.getRequestURI().getPath().replaceAll("^/+", ""));
                byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
                ex.sendResponseHeaders(file.isFile() ? 200 : 404, body.length > 0 ? body.length : -1);
                OutputStream os = ex.getResponseBody();
                os.write(body);
                os.close();
            }
        });
    }

    /** Starts serving and returns the port; point http.proxyHost/http.proxyPort at it. */
    public int start() {
        mServer.start();
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** java com.welvador.newsserver.NewsServer <folder> <port> */
    public static void main(String[] args) throws IOException {
        new NewsServer(new File(args[0]), Integer.parseInt(args[1])).start();
    }
}
