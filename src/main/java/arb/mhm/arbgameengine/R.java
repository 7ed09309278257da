package arb.mhm.arbgameengine;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static int back_info = 2131230894;
        public static int back_part = 2131230896;
        public static int background = 2131230898;
        public static int but_menu = 2131230907;
        public static int button = 2131230908;
        public static int button_key = 2131230909;
        public static int character_00 = 2131230910;
        public static int character_01 = 2131230911;
        public static int joystick = 2131230967;
        public static int light_rays = 2131230969;
        public static int logo = 2131230970;
        public static int logo_company = 2131230971;
        public static int logo_level = 2131230972;
        public static int logo_setting = 2131230973;
        public static int mouse_circuit = 2131230996;
        public static int mouse_circuit_ico = 2131230997;
        public static int mouse_classic = 2131230998;
        public static int option_game = 2131231055;
        public static int parts = 2131231056;
        public static int select_key = 2131231058;
        public static int share_menu = 2131231059;
        public static int splash = 2131231062;
        public static int splash_pro_h = 2131231063;
        public static int splash_pro_v = 2131231064;
        public static int top_ads = 2131231070;
        public static int type_games = 2131231071;
        public static int wait = 2131231072;
        public static int winner = 2131231073;
    }

    public static final class font {
        private font() {
        }

        public static int game_ar = 2131296256;
        public static int game_en = 2131296257;
    }

    public static final class raw {
        private raw() {
        }

        public static int app_golden_games = 2131820544;
        public static int arb_tables_game = 2131820550;
        public static int click = 2131820554;
        public static int death = 2131820555;
        public static int gameover = 2131820559;
        public static int point = 2131820561;
        public static int win_level = 2131820565;
        public static int winner = 2131820566;
    }

    public static final class string {
        private string() {
        }
        public static int app_name = 2131886110;
    }
}
