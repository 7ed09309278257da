// Stand-in for the maker's "more games" server, which can't be had: it knows no remote apps, so
// every category answers with an empty list.
package moregames;

import java.util.ArrayList;
import java.util.List;

public class MoreGamesServer {

    public static class Entry {
        public String name = "";
        public String packageName = "";
    }

    /**
     * The apps of a category ("new_games", "new_soft") to offer to the app packageName. Blocks
     * like a network call: call it off the UI thread.
     */
    public static List<Entry> fetch(String packageName, String category) {
        return new ArrayList<>();
    }
}
