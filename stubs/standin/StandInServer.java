/*
 * A stand-in for the ticket system's server, which is not part of this project: it lets
 * client.net2.jetty.JettyNetTransport run here. It is no copy of that server: it echoes each
 * command's body back, with the headers the transport reads.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.http.HttpHeader;
import org.eclipse.jetty.http.HttpMethod;
import org.eclipse.jetty.http2.server.HTTP2CServerConnectionFactory;
import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.AbstractHandler;
import org.jetbrains.annotations.NotNull;

/**
 * Listens on 127.0.0.1, speaking HTTP/1.1 and h2c (HTTP/2 without TLS) on one port, and answers a
 * POST to {@link #PATH} with the request body: a gzip body is decoded, and the answer is gzipped
 * when the request accepts gzip. It adds "Server-Timing: exec;dur=…", its own handling time in
 * milliseconds; Jetty adds the Date header. Any other request gets Jetty's 404.
 */
public class StandInServer extends AbstractHandler {

    public static final String PATH = "/command";

    /**
     * Starts the server; port 0 takes a free one, which server.getURI() then names.
     */
    @NotNull
    public static Server start(int port) throws Exception {
        Server server = new Server();
        HttpConfiguration config = new HttpConfiguration();
        ServerConnector connector = new ServerConnector(server, new HttpConnectionFactory(config), new HTTP2CServerConnectionFactory(config));
        connector.setHost("127.0.0.1");
        connector.setPort(port);
        server.addConnector(connector);
        server.setHandler(new StandInServer());
        server.start();
        return server;
    }

    @Override
    public void handle(String target, Request baseRequest, HttpServletRequest request, HttpServletResponse response) throws IOException {
        if (!PATH.equals(target) || !HttpMethod.POST.is(request.getMethod())) {
            return;
        }
        long start = System.nanoTime();
        baseRequest.setHandled(true);

        InputStream in = request.getInputStream();
        if ("gzip".equals(request.getHeader(HttpHeader.CONTENT_ENCODING.asString()))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        String acceptEncoding = request.getHeader(HttpHeader.ACCEPT_ENCODING.asString());
        boolean zip = acceptEncoding != null && acceptEncoding.contains("gzip");
        try (OutputStream out = zip ? new GZIPOutputStream(body) : body) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }

        response.setStatus(HttpServletResponse.SC_OK);
        response.setContentType(request.getContentType());
        if (zip) {
            response.setHeader(HttpHeader.CONTENT_ENCODING.asString(), "gzip");
        }
        response.setContentLength(body.size());
        BigDecimal dur = BigDecimal.valueOf(System.nanoTime() - start).movePointLeft(6);
        response.setHeader("Server-Timing", "exec;dur=" + dur.toPlainString());
        body.writeTo(response.getOutputStream());
    }

    /**
     * Runs the server on the port given as the only argument until the process ends.
     */
    public static void main(String[] args) throws Exception {
        Server server = start(Integer.parseInt(args[0]));
        System.out.println("Stand-in server at " + server.getURI().resolve(PATH));
        server.join();
    }
}
