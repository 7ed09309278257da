// Stand-in for the maker's "more games" server, which can't be had: it serves a small catalogue of
// its own (the maker's packages that the code names) and answers a category with its entries,
// leaving out the asking app.
package moregames;

import java.util.ArrayList;
import java.util.List;

public class MoreGamesServer {

    public static class Entry {
        public String name = "";
        public String packageName = "";
    }

    /** The catalogue: category, name, package. */
    private static final String[][] CATALOGUE = {
            {"new_games", "Tarneeb 41", "com.obsalia.tarneeb41"},
            {"new_games", "Card Games", "com.obsalia.cardgames"},
            {"new_soft", "Tarneeb 41", "com.obsalia.tarneeb41"},
            {"new_soft", "Card Games", "com.obsalia.cardgames"},
    };

    /**
     * The apps of a category ("new_games", "new_soft") to offer to the app packageName. Blocks
     * like a network call: call it off the UI thread.
     */
    public static List<Entry> fetch(String packageName, String category) {
        List<Entry> list = new ArrayList<>();
        for (String[] row : CATALOGUE) {
            if (!row[0].equals(category) || row[2].equals(packageName)) continue;
            Entry e = new Entry();
            e.name = row[1];
            e.packageName = row[2];
            list.add(e);
        }
        return list;
    }
}
