// Part of the backend stand-in (see Backend): the room's prize event (许愿池, "trevi"). A round sells Quantity entries
// of Each coins; a wish buys entries (lucky numbers) with coins from WalletApi. When the round is full one entry is drawn
// at random and its owner wins the round's Value in coins; a new round starts. The prize screen is kept live through a
// websocket: this class also runs a loopback WebSocket server (Java-WebSocket) that sends every connected client an
// {"Uptodate": round} frame after each wish and, when a round is drawn, {"Drawing": {...}} then {"Winning": {...}}.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class TreviApi {
    static final int EACH = 10;
    static final int QUANTITY = 10;
    static final int VALUE = 80;
    private final Backend b;
    /** a round runs at most this long (the screen counts down TimeLeft seconds) */
    static final int ROUND_SECONDS = 600;
    private int seq = 0;
    private long roundStart;
    /** entries of the current round: lucky number (1..QUANTITY) → user */
    private final Map<Integer, Integer> entries = new LinkedHashMap<>();
    /** drawn rounds {Seq, No, Won, Val, Lucky, user} and each user's entries {Seq, No, Won, Num, user}, newest first, in the
     *  shape of roomPrizeRecordBean: Won = the round's lucky number (0 before the draw), Num = the entry's numbers as text
     *  ("[3,4]"), Lucky = the winner's name */
    private final List<JsonObject> draws = new ArrayList<>();
    private final List<JsonObject> each = new ArrayList<>();
    private final List<String> carousel = new ArrayList<>();
    private final Server socket;

    TreviApi(Backend b) {
        this.b = b;
        newRound();
        socket = new Server();
        socket.start();
        try {
            socket.started.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // 许愿池 (A): data.Uptodate (the round), data.Carousel (past winners), data.Current.Num (the caller's numbers)
        b.route("GET", "trevi", req -> {
            int me = req.userId();
            JsonObject d = new JsonObject();
            synchronized (this) {
                d.add("Uptodate", round());
                JsonArray c = new JsonArray();
                carousel.forEach(c::add);
                d.add("Carousel", c);
                JsonObject current = new JsonObject();
                current.add("Num", numbers(me));
                d.add("Current", current);
            }
            return Backend.data(d);
        });
        // 许愿 (A, signed): Qty entries of round Seq → data.Situation {Code 200, Message, Num}; 400 when refused
        b.route("POST", "trevi/wish", req -> {
            int me = req.userId();
            ProfileApi.checkSign(req);
            int qty = req.intParam("Qty", 0);
            JsonObject situation = new JsonObject();
            List<String> frames = new ArrayList<>();
            synchronized (this) {
                if (req.intParam("Seq", -1) != seq) {
                    return situation(situation, 400, "本期已结束");
                }
                if (qty <= 0 || qty > QUANTITY - entries.size()) {
                    return situation(situation, 400, "剩余份数不足");
                }
                try {
                    b.wallet.spend(me, "credit_balance", (double) qty * EACH);
                } catch (Backend.Fail f) {
                    return situation(situation, 400, "金币不足");
                }
                JsonArray mine = new JsonArray();
                for (int i = 0; i < qty; i++) {
                    int no = entries.size() + 1;
                    entries.put(no, me);
                    mine.add(no);
                }
                JsonObject e = new JsonObject();
                e.addProperty("Seq", seq);
                e.addProperty("No", String.valueOf(seq));
                e.addProperty("Won", 0);
                e.addProperty("Num", mine.toString());
                e.addProperty("user", me);
                each.add(0, e);
                situation.addProperty("Code", 200);
                situation.addProperty("Message", "参与成功");
                situation.add("Num", numbers(me));
                if (entries.size() == QUANTITY) {
                    frames.addAll(draw());
                } else {
                    frames.add(frame("Uptodate", round()));
                }
            }
            frames.forEach(socket::broadcast);
            JsonObject d = new JsonObject();
            d.add("Situation", situation);
            return Backend.data(d);
        });
        // 记录 (A, signed): Type=History, Sub=Draw (rounds drawn) | Each (the caller's entries); Last = the last Seq seen
        b.route("POST", "trevi/query", req -> {
            int me = req.userId();
            ProfileApi.checkSign(req);
            boolean drawn = "Draw".equals(req.require("Sub"));
            int last = req.intParam("Last", 0);
            JsonArray out = new JsonArray();
            synchronized (this) {
                for (JsonObject o : drawn ? draws : each) {
                    if ((drawn || o.get("user").getAsInt() == me) && (last == 0 || o.get("Seq").getAsInt() < last)
                            && out.size() < req.intParam("Limit", 20)) {
                        out.add(o);
                    }
                }
            }
            JsonObject history = new JsonObject();
            history.add(drawn ? "Draw" : "Each", out);
            JsonObject d = new JsonObject();
            d.add("History", history);
            return Backend.data(d);
        });
    }

    private static Backend.Reply situation(JsonObject situation, int code, String message) {
        situation.addProperty("Code", code);
        situation.addProperty("Message", message);
        JsonObject d = new JsonObject();
        d.add("Situation", situation);
        return Backend.data(d);
    }

    /** Draws the full round: the winner gets the coins; returns the frames that tell the clients. */
    private List<String> draw() {
        int lucky = 1 + b.random.nextInt(QUANTITY);
        int winner = entries.get(lucky);
        b.wallet.credit(winner, VALUE);
        String name = b.user(winner).get("name").getAsString();
        JsonObject d = new JsonObject();
        d.addProperty("Seq", seq);
        d.addProperty("No", String.valueOf(seq));
        d.addProperty("Won", lucky);
        d.addProperty("Val", VALUE);
        d.addProperty("Lucky", name);
        d.addProperty("user", winner);
        draws.add(0, d);
        for (JsonObject e : each) {
            if (e.get("Seq").getAsInt() == seq) {
                e.addProperty("Won", lucky);
            }
        }
        carousel.add(0, "恭喜 " + name + " 在第" + seq + "期获得" + VALUE + "金币");
        List<String> frames = new ArrayList<>();
        JsonObject drawing = new JsonObject();
        drawing.addProperty("Seq", seq);
        frames.add(frame("Drawing", drawing));
        JsonObject winning = new JsonObject();
        winning.addProperty("Seq", seq);
        winning.addProperty("Val", VALUE);
        winning.addProperty("Msg", "第" + seq + "期幸运号 " + lucky + "：" + name);
        frames.add(frame("Winning", winning));
        newRound();
        frames.add(frame("Uptodate", round()));
        return frames;
    }

    private void newRound() {
        seq++;
        entries.clear();
        roundStart = System.currentTimeMillis();
    }

    private JsonObject round() {
        JsonObject prize = new JsonObject();
        prize.addProperty("Pool", VALUE);
        prize.addProperty("Value", VALUE);
        prize.addProperty("Each", EACH);
        prize.addProperty("Quantity", QUANTITY);
        prize.addProperty("Invested", entries.size());
        prize.addProperty("Surplus", QUANTITY - entries.size());
        JsonArray queue = new JsonArray();
        Map<Integer, Integer> qty = new LinkedHashMap<>();
        entries.values().forEach(u -> qty.merge(u, 1, Integer::sum));
        qty.forEach((u, n) -> {
            JsonObject q = new JsonObject();
            q.addProperty("User", u);
            q.addProperty("Avatar", b.user(u).get("avatar").getAsString());
            q.addProperty("Qty", n);
            queue.add(q);
        });
        JsonObject r = new JsonObject();
        r.addProperty("Seq", seq);
        r.addProperty("No", String.valueOf(seq));
        r.addProperty("Pray", "许愿池");
        r.addProperty("Image", b.baseUrl() + "static/gifts/gold_star.png");
        r.addProperty("TimeLeft", Math.max(1, ROUND_SECONDS - (System.currentTimeMillis() - roundStart) / 1000));
        r.add("Prize", prize);
        r.add("Queue", queue);
        return r;
    }

    private JsonArray numbers(int user) {
        JsonArray out = new JsonArray();
        entries.forEach((no, u) -> {
            if (u == user) {
                out.add(no);
            }
        });
        return out;
    }

    private static String frame(String key, JsonObject value) {
        JsonObject f = new JsonObject();
        f.add(key, value);
        return f.toString();
    }

    /** The websocket's address (ws://127.0.0.1:port/), for the app's lianyin.ws setting. */
    public String socketUrl() {
        return "ws://127.0.0.1:" + socket.getPort() + "/";
    }

    /** How many prize screens are connected. */
    public int clients() {
        return socket.getConnections().size();
    }

    void stop() {
        try {
            socket.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static class Server extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        Server() {
            super(new InetSocketAddress("127.0.0.1", 0));
            setReuseAddr(true);
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            // the app sends nothing
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    }
}
