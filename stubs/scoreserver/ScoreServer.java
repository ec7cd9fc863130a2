/*
 * Stand-in for the game's score server, which can't be had here. It serves MathNewScore.php,
 * MathGetScore.php and getProfile.php on 127.0.0.1, keeps every game posted to it in memory and
 * answers from those games.
 */
package scoreserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {
    static class Game {
        String level, name, uniqueId;
        double score;
        int numRight, numWrong;
        long time;
    }

    private final List<Game> games = new ArrayList<>();
    private final HttpServer server;

    public ScoreServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/MathNewScore.php", ex -> answer(ex, newScore(read(ex))));
        server.createContext("/MathGetScore.php", ex -> answer(ex, getScore(read(ex))));
        server.createContext("/getProfile.php", ex -> answer(ex, getProfile(parse(ex.getRequestURI().getRawQuery()))));
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized String newScore(Map<String, String> p) {
        Game g = new Game();
        g.level = p.get("level");
        g.name = p.get("name");
        g.uniqueId = p.get("uniqueId");
        g.score = Double.parseDouble(p.get("score"));
        g.numRight = Integer.parseInt(p.get("numRight"));
        g.numWrong = Integer.parseInt(p.get("numWrong"));
        g.time = System.currentTimeMillis();
        games.add(g);
        return "";
    }

    /** The games of one level key posted within the last `days` days, lowest score first. */
    private synchronized String getScore(Map<String, String> p) {
        long since = System.currentTimeMillis() - Long.parseLong(p.get("days")) * 24 * 3600 * 1000;
        List<Game> found = new ArrayList<>();
        for (Game g : games)
            if (g.level.equals(p.get("level")) && g.time >= since) found.add(g);
        found.sort(Comparator.comparingDouble(g -> g.score));
        StringBuilder json = new StringBuilder("[");
        for (Game g : found)
            json.append(json.length() > 1 ? "," : "").append("{\"name\":").append(quote(g.name))
                    .append(",\"score\":").append(g.score).append("}");
        return json.append("]").toString();
    }

    /** Points: per game the level's factor times (right - wrong), a game below 0 counting 0. */
    private synchronized String getProfile(Map<String, String> p) {
        String id = p.get("uniqueId");
        int points = 0, played = 0;
        for (Game g : games) {
            if (!g.uniqueId.equals(id)) continue;
            int factor = g.level.startsWith("Medium") ? 2 : g.level.startsWith("Hard") ? 3 : 1;
            points += Math.max(0, factor * (g.numRight - g.numWrong));
            played++;
        }
        return "[{\"uniqueId\":" + quote(id) + ",\"points\":" + points + ",\"gamesPlayed\":" + played + "}]";
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> read(HttpExchange ex) throws IOException {
        return parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> p = new HashMap<>();
        if (form == null) return p;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return p;
    }

    private static void answer(HttpExchange ex, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
