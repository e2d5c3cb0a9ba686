/*
 * Stand-in for the game server, the log server and the random-nickname service the app calls, on 127.0.0.1.
 * Recognition rule: each word needs a number of strokes (WORDS table, 2..4), a stroke counting only when it has at
 * least MIN_POINTS points. quickDrawData adds the counted strokes it is sent to its keyId (per wordId); once the
 * total reaches the word's need, that key is recognised for that word (code "0"). Until then the guess is the
 * other word whose need is nearest the total so far (the first in table order on a tie). No randomness.
 * getPageWords pages the WORDS table 16 words a page (PAGE_SIZE), more than my paintings shows at once.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {
    private static final String GAME = "/wogame/api/quickDraw/";
    private static final String LOG_PATH = "/logserver/xwlog/crazydrawgame";
    private static final String NICKNAME_SERVICE = "App.Common_Nickname.RandOne";
    private static final int PAGE_SIZE = 16;
    private static final int MIN_POINTS = 3;

    private static class Word {
        final int id;
        final String word;
        final String wordName;
        final int strokes;
        final int effectSecond;

        Word(int id, String word, String wordName, int strokes, int effectSecond) {
            this.id = id;
            this.word = word;
            this.wordName = wordName;
            this.strokes = strokes;
            this.effectSecond = effectSecond;
        }
    }

    private static final Word[] WORDS = {
            new Word(62, "carrot", "胡萝卜", 2, 60),
            new Word(88, "diamond", "钻石", 4, 60),
            new Word(106, "eye", "眼睛", 3, 60),
            new Word(126, "frying pan", "平底锅", 2, 60),
            new Word(160, "key", "要是", 3, 60),
            new Word(166, "laptop", "笔记本电脑", 4, 90),
            new Word(184, "microphone", "麦克风", 3, 60),
            new Word(310, "the great wall", "长城", 4, 90),
            new Word(401, "apple", "苹果", 2, 60),
            new Word(402, "banana", "香蕉", 2, 60),
            new Word(403, "bicycle", "自行车", 4, 60),
            new Word(404, "book", "书", 3, 60),
            new Word(405, "bread", "面包", 2, 60),
            new Word(406, "bucket", "水桶", 3, 60),
            new Word(407, "cake", "蛋糕", 3, 60),
            new Word(408, "chair", "椅子", 4, 60),
            new Word(409, "clock", "时钟", 3, 60),
            new Word(410, "cloud", "云", 2, 60),
            new Word(411, "cup", "杯子", 2, 60),
            new Word(412, "door", "门", 3, 60),
            new Word(413, "fish", "鱼", 2, 60),
            new Word(414, "flower", "花", 4, 60),
            new Word(415, "fork", "叉子", 3, 60),
            new Word(416, "hat", "帽子", 2, 60),
            new Word(417, "house", "房子", 4, 60),
            new Word(418, "ladder", "梯子", 4, 60),
            new Word(419, "lamp", "台灯", 3, 60),
            new Word(420, "leaf", "树叶", 2, 60),
            new Word(421, "moon", "月亮", 2, 60),
            new Word(422, "pencil", "铅笔", 3, 60),
            new Word(423, "scissors", "剪刀", 4, 60),
            new Word(424, "shoe", "鞋子", 2, 60),
            new Word(425, "sock", "袜子", 2, 60),
            new Word(426, "spoon", "勺子", 2, 60),
            new Word(427, "star", "星星", 3, 60),
            new Word(428, "sun", "太阳", 2, 60),
            new Word(429, "table", "桌子", 4, 60),
            new Word(430, "tree", "树", 3, 60),
            new Word(431, "umbrella", "雨伞", 3, 60),
            new Word(432, "window", "窗户", 4, 60),
    };

    private static final String[] NICK_ADJECTIVES = {"快乐的", "安静的", "勇敢的", "可爱的", "机灵的", "温柔的"};
    private static final String[] NICK_NOUNS = {"小猫", "画家", "熊猫", "兔子", "星星", "蘑菇"};

    private static class KeyState {
        int strokes;
        boolean recognised;
    }

    private final int requestedPort;
    private final Random random = new Random();
    private HttpServer server;
    private ExecutorService executor;

    private final Map<String, String> tokenOfUser = new HashMap<String, String>();
    private final Map<String, String> userOfToken = new HashMap<String, String>();
    private final Map<String, Set<Integer>> finishedOfUser = new HashMap<String, Set<Integer>>();
    private final Map<String, KeyState> keys = new HashMap<String, KeyState>();      // "keyId#wordId" -> state
    private final Map<String, List<String>> bodies = new HashMap<String, List<String>>(); // path -> bodies

    /** port 0 binds any free port. */
    public StandInServer(int port) {
        this.requestedPort = port;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), requestedPort), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The request bodies received at this path, in order. */
    public synchronized List<String> received(String path) {
        List<String> list = bodies.get(path);
        return list == null ? new ArrayList<String>() : new ArrayList<String>(list);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String answer;
        int status = 200;
        try {
            String body = readAll(exchange.getRequestBody());
            answer = answer(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders().getFirst("accessToken"), body);
            if (answer == null) {
                status = 404;
                answer = "{\"code\":\"404\"}";
            }
        } catch (Exception e) {
            status = 400;
            answer = "{\"code\":\"1\"}";
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    /** Returns the JSON answer, or null for anything this server does not serve. */
    private synchronized String answer(String method, String path, String query, String token, String body) {
        List<String> list = bodies.get(path);
        if (list == null) {
            list = new ArrayList<String>();
            bodies.put(path, list);
        }
        list.add(body);

        if ("GET".equals(method) && "/".equals(path) && NICKNAME_SERVICE.equals(queryValue(query, "s"))) {
            JsonObject data = new JsonObject();
            data.addProperty("nickname", NICK_ADJECTIVES[random.nextInt(NICK_ADJECTIVES.length)]
                    + NICK_NOUNS[random.nextInt(NICK_NOUNS.length)]);
            JsonObject res = new JsonObject();
            res.addProperty("ret", 200);
            res.add("data", data);
            return res.toString();
        }
        if (!"POST".equals(method)) {
            return null;
        }
        if (LOG_PATH.equals(path)) {
            return code("0").toString();
        }
        if (!path.startsWith(GAME)) {
            return null;
        }
        String action = path.substring(GAME.length());
        JsonObject req = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        if ("login".equals(action)) {
            return login(str(req, "userId"));
        }
        String user = token == null ? null : userOfToken.get(token);
        if (user == null) {
            return code("1").toString();
        }
        if ("getWord".equals(action)) {
            return getWord(user);
        } else if ("quickDrawData".equals(action)) {
            return quickDrawData(str(req, "keyId"), Integer.parseInt(str(req, "wordId")), str(req, "drawing"));
        } else if ("queryQuickDraw".equals(action)) {
            KeyState state = keys.get(str(req, "keyId") + "#" + str(req, "wordId"));
            return code(state != null && state.recognised ? "0" : "3").toString();
        } else if ("quickDrawNotify".equals(action)) {
            return quickDrawNotify(user, str(req, "keyId"), Integer.parseInt(str(req, "wordId")), str(req, "status"));
        } else if ("getPageWords".equals(action)) {
            return getPageWords(user, Integer.parseInt(str(req, "pageNum")));
        }
        return null;
    }

    private String login(String userId) {
        if (userId.isEmpty()) {
            return code("1").toString();
        }
        String token = tokenOfUser.get(userId);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            tokenOfUser.put(userId, token);
            userOfToken.put(token, userId);
            finishedOfUser.put(userId, new HashSet<Integer>());
        }
        JsonObject data = new JsonObject();
        data.addProperty("accessToken", token);
        JsonObject res = code("0");
        res.add("data", data);
        return res.toString();
    }

    private String getWord(String user) {
        Set<Integer> finished = finishedOfUser.get(user);
        for (Word w : WORDS) {
            if (!finished.contains(w.id)) {
                JsonObject data = new JsonObject();
                data.addProperty("id", w.id);
                data.addProperty("word", w.word);
                data.addProperty("wordName", w.wordName);
                data.addProperty("effectSecond", w.effectSecond);
                JsonObject res = code("0");
                res.add("data", data);
                return res.toString();
            }
        }
        return code("0").toString();
    }

    private String quickDrawData(String keyId, int wordId, String drawing) {
        Word target = findWord(wordId);
        if (target == null) {
            return code("2").toString();
        }
        String stateKey = keyId + "#" + wordId;
        KeyState state = keys.get(stateKey);
        if (state == null) {
            state = new KeyState();
            keys.put(stateKey, state);
        }
        if (!drawing.trim().isEmpty()) {
            for (JsonElement stroke : JsonParser.parseString(drawing).getAsJsonArray()) {
                JsonArray xs = stroke.getAsJsonArray().get(0).getAsJsonArray();
                if (xs.size() >= MIN_POINTS) {
                    state.strokes++;
                }
            }
        }
        if (state.strokes >= target.strokes) {
            state.recognised = true;
        }
        if (state.recognised) {
            return code("0").toString();
        }
        Word guess = null;
        for (Word w : WORDS) {
            if (w != target && (guess == null
                    || Math.abs(w.strokes - state.strokes) < Math.abs(guess.strokes - state.strokes))) {
                guess = w;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("wordName", guess.wordName);
        JsonObject res = code("3");
        res.add("data", data);
        return res.toString();
    }

    private String quickDrawNotify(String user, String keyId, int wordId, String status) {
        if (!"1".equals(status)) {
            return code("0").toString();
        }
        KeyState state = keys.get(keyId + "#" + wordId);
        if (state == null || !state.recognised) {
            return code("3").toString();
        }
        finishedOfUser.get(user).add(wordId);
        return code("0").toString();
    }

    private String getPageWords(String user, int pageNum) {
        int current = Math.max(1, pageNum);
        int totalPage = (WORDS.length + PAGE_SIZE - 1) / PAGE_SIZE;
        Set<Integer> finished = finishedOfUser.get(user);
        JsonArray data = new JsonArray();
        for (int i = (current - 1) * PAGE_SIZE; i < Math.min(current * PAGE_SIZE, WORDS.length); i++) {
            JsonObject item = new JsonObject();
            item.addProperty("id", WORDS[i].id);
            item.addProperty("wordName", WORDS[i].wordName);
            item.addProperty("status", finished.contains(WORDS[i].id) ? 1 : 0);
            data.add(item);
        }
        JsonObject page = new JsonObject();
        page.addProperty("currentPage", current);
        page.addProperty("pageSize", PAGE_SIZE);
        page.addProperty("count", WORDS.length);
        page.addProperty("totalPage", totalPage);
        page.addProperty("firstPage", current == 1);
        page.addProperty("lastPage", current >= totalPage);
        JsonObject res = code("0");
        res.add("page", page);
        res.add("data", data);
        return res.toString();
    }

    private static Word findWord(int id) {
        for (Word w : WORDS) {
            if (w.id == id) {
                return w;
            }
        }
        return null;
    }

    private static JsonObject code(String code) {
        JsonObject res = new JsonObject();
        res.addProperty("code", code);
        return res;
    }

    private static String str(JsonObject obj, String name) {
        JsonElement e = obj.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String queryValue(String query, String name) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return null;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        s.start();
        System.out.println("StandInServer listening on http://127.0.0.1:" + s.getPort());
    }
}
