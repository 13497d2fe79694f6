// Part of the backend stand-in (see Backend): the room's music list (MusicListActivity), songs of the seed catalog
// (seed/music.json) served as files under static/, with their length and size read from the files.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MusicApi {

    MusicApi(Backend b) throws IOException {
        JsonArray songs = new JsonArray();
        for (JsonElement e : Backend.seed("music.json").getAsJsonArray()) {
            JsonObject seed = e.getAsJsonObject();
            byte[] file = Backend.seedBytes(seed.get("file").getAsString());
            b.files.put(seed.get("file").getAsString(), file);
            JsonObject song = new JsonObject();
            song.addProperty("song", seed.get("song").getAsString());
            song.addProperty("singer", seed.get("singer").getAsString());
            // WAV: data bytes / byte rate (header offset 28)
            song.addProperty("duration", (file.length - 44) / ByteBuffer.wrap(file, 28, 4).order(ByteOrder.LITTLE_ENDIAN).getInt());
            song.addProperty("size", file.length);
            song.addProperty("file", seed.get("file").getAsString());
            songs.add(song);
        }
        // 音乐列表 (A): Song[], duration in s, path = the file's URL
        b.route("GET", "upload/music.m3u", req -> {
            req.userId();
            JsonArray out = new JsonArray();
            for (JsonElement e : songs) {
                JsonObject s = e.getAsJsonObject().deepCopy();
                s.addProperty("path", b.baseUrl() + "static/" + s.remove("file").getAsString());
                out.add(s);
            }
            return Backend.data(out);
        });
    }
}
