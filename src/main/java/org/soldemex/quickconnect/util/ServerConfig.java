package org.soldemex.quickconnect.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The servers, one a country, from servers.txt, which ships with the app: a line each, as
 * country,ip,port.
 */
public class ServerConfig {

    private static final ServerConfig instance = new ServerConfig();
    public volatile List<Server> servers = new ArrayList<>();
    /** The server the service connects to. */
    public volatile Server current;
    public volatile Server lastConnected;

    public static ServerConfig getInstance() {
        return instance;
    }

    public void init() {
        List<Server> list = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                ServerConfig.class.getClassLoader().getResourceAsStream("servers.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] fields = line.split(",");
                if (fields.length == 3) {
                    list.add(new Server(fields[0].trim(), fields[1].trim(), Integer.parseInt(fields[2].trim())));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        servers = list;
    }

    public List<Country> getCountries() {
        return new ArrayList<Country>(servers);
    }

    /**
     * Makes the server of countryName the current one. "Fast Server", like any name that is not
     * listed, is the server that last connected, else the first.
     */
    public Server selectServer(String countryName) {
        for (Server server : servers) {
            if (server.countryName.equals(countryName)) {
                return current = server;
            }
        }
        return current = lastConnected != null ? lastConnected : servers.get(0);
    }

    public void onConnected() {
        lastConnected = current;
    }

    public static class Country {

        public final String countryName;

        public Country(String countryName) {
            this.countryName = countryName;
        }
    }

    public static class Server extends Country {

        public final String ip;
        public final int port;

        public Server(String countryName, String ip, int port) {
            super(countryName);
            this.ip = ip;
            this.port = port;
        }
    }
}
