package arb.mhm.arbadmob;

public final class R {
    private R() {
    }

    public static final class layout {
        private layout() {
        }

        public static int arb_box_ads = 0x7f0d0020;
    }

    public static final class id {
        private id() {
        }

        public static int linearLayout = 0x7f0a012d;
        public static int layoutADS = 0x7f0a0116;
    }

    public static final class string {
        private string() {
        }

        public static int ads_id = 0x7f12001c;
    }
}
