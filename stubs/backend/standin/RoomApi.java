// Part of the backend stand-in (see Backend): rooms: tags, list, detail and entry, search, rankings, banners.
package standin;

public class RoomApi {
    RoomApi(Backend b) {
    }
}
