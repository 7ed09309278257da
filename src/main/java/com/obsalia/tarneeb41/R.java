package com.obsalia.tarneeb41;

/**
 * private R() {} يجعل الكلاس عبارة عن ملف تعريفي فقط
 *
 * كل قيمة جوته داخل R تم توليدها بواسطة بكج العمل
 * وتحتو على أرقام أي قيم int
 */
public final class R {
    private R() {}
    public static final class color {
        private color() {}
        public static int black=0x7f06003b;
        public static int colorAccent=0x7f06004e;
        public static int colorPrimary=0x7f06004f;
        public static int colorPrimaryDark=0x7f060050;
        public static int white=0x7f0603de;
    }
    public static final class dimen {
        private dimen() {}
        public static int activity_horizontal_margin=0x7f070059;
        public static int activity_vertical_margin=0x7f07005a;
        public static int table_height =0x7f07042e;
    }
    public static final class drawable {
        private drawable() {}
        public static int auto_complete=0x7f0800a9;
        public static int back_card=0x7f0800ac;
        public static int back_gray=0x7f0800ad;
        public static int back_null=0x7f0800af;
        public static int background=0x7f0800b2;
        public static int but_menu=0x7f0800bb;
        public static int button=0x7f0800bc;
        public static int character_00=0x7f0800be;
        public static int character_01=0x7f0800bf;
        public static int character_02=0x7f0800c0;
        public static int character_03=0x7f0800c1;
        public static int club=0x7f0800c2;
        public static int diamond=0x7f0800db;
        public static int heart=0x7f0800de;
        public static int ic_launcher_background=0x7f0800eb;
        public static int ic_launcher_foreground=0x7f0800ec;
        public static int index_border=0x7f0800f6;
        public static int light=0x7f0800f8;
        public static int logo=0x7f0800fa;
        public static int num_00=0x7f08014a;
        public static int num_41=0x7f08014b;
        public static int num_63=0x7f08014c;
        public static int parts=0x7f080150;
        public static int pass=0x7f080151;
        public static int spade=0x7f080154;
        public static int speed=0x7f080155;
        public static int splash=0x7f080156;
        public static int state_play_00=0x7f080159;
        public static int state_play_01=0x7f08015a;
        public static int top_ads=0x7f08015e;
    }
    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher=0x7f0f0000;
        public static int ic_launcher_round=0x7f0f0001;
    }
    public static final class string {
        private string() {}
        public static int ads_id=0x7f12001c;
        public static int app_name=0x7f12001e;
    }
    public static final class style {
        private style() {}
        public static int Base_Theme_CardGames=0x7f130058;
        public static int Theme_CardGames=0x7f130266;
    }
    public static final class xml {
        private xml() {}
        public static int backup_rules=0x7f150000;
        public static int data_extraction_rules=0x7f150001;
    }
}
