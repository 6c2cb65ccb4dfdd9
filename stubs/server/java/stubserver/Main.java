package stubserver;

/**
 * Runs the stand-in for the app's backend server on its own: port from the first argument or -Dport
 * (default 8787), on 127.0.0.1, until the process is stopped.
 */
public class Main {
    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("port", "8787"));
        StubServer server = StubServer.start(port);
        System.out.println("stub server listening at " + server.baseUrl());
    }
}
