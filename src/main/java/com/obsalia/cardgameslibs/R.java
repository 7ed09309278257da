package com.obsalia.cardgameslibs;

public final class R {
    private R() {}

    public static final class color {
        public static int arb_box_pressed = 0x7f060020;
        public static int arb_style_app = 0x7f060030;
        public static int colorAccent = 0x7f06004e;
        public static int colorPrimary = 0x7f06004f;
        public static int colorPrimaryDark = 0x7f060050;
        public static int edit_text = 0x7f060086;

        private color() {}
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 0x7f070059;
        public static int activity_vertical_margin = 0x7f07005a;
        public static int cardgames_table_height = 0x7f07007c;
        public static int edit_height = 0x7f0700bd;
        public static int edit_margin = 0x7f0700be;
        public static int edit_padding = 0x7f0700bf;

        private dimen() {}
    }

    public static final class drawable {
        public static int back_statistics = 0x7f0800b1;

        private drawable() {}
    }

    public static final class id {
        public static int buttonCancel = 0x7f0a006d;
        public static int buttonOK = 0x7f0a0073;
        public static int editPlayer0 = 0x7f0a00c9;
        public static int editPlayer1 = 0x7f0a00ca;
        public static int editPlayer2 = 0x7f0a00cb;
        public static int editPlayer3 = 0x7f0a00cc;
        public static int imageClose = 0x7f0a0104;
        public static int layout_main = 0x7f0a0125;
        public static int linearReport = 0x7f0a012e;
        public static int listStatistics = 0x7f0a0131;
        public static int textEast = 0x7f0a0211;
        public static int textNorth = 0x7f0a021c;
        public static int textNumber = 0x7f0a021d;
        public static int textPlayer = 0x7f0a021e;
        public static int textPlayer0 = 0x7f0a021f;
        public static int textPlayer1 = 0x7f0a0220;
        public static int textPlayer2 = 0x7f0a0221;
        public static int textPlayer3 = 0x7f0a0222;
        public static int textSouth = 0x7f0a0226;
        public static int textType = 0x7f0a022b;
        public static int textWest = 0x7f0a022f;

        private id() {}
    }

    public static final class layout {
        public static int box_statistics = 0x7f0d0030;
        public static int players_name = 0x7f0d0081;
        public static int statistics = 0x7f0d0085;

        private layout() {}
    }

    public static final class raw {
        public static int card_deal = 0x7f110007;
        public static int card_pick_up = 0x7f110008;
        public static int card_place = 0x7f110009;
        public static int error = 0x7f11000c;
        public static int error_card = 0x7f11000d;
        public static int finish = 0x7f11000e;
        public static int popupclose = 0x7f110012;
        public static int popupopen = 0x7f110013;
        public static int start = 0x7f110014;
        public static int winner = 0x7f110016;

        private raw() {}
    }

    public static final class string {
        public static int app_name = 0x7f12001e;
        public static int arb_complex = 0x7f12004d;
        public static int arb_equality = 0x7f120073;
        public static int arb_name_repeater = 0x7f1200e5;
        public static int arb_results = 0x7f120135;
        public static int arb_trex_complex = 0x7f120189;
        public static int arb_trex_complex_partnership = 0x7f12018a;
        public static int player0 = 0x7f120258;
        public static int player1 = 0x7f120259;
        public static int player2 = 0x7f12025a;
        public static int player3 = 0x7f12025b;

        private string() {}
    }
}
