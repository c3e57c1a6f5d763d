/*
 * Result codes kept as public static final ints. Java treats these as compile-time constants and
 * copies them into every class that reads them, so a changed value reaches callers only after they
 * are recompiled. Values are written in hex in blocks starting at 0x1011, 0x2001 and 0x3001, with
 * a few outside their block.
 */
package com.common.codes;

public class ResultCodes {
    /**
     * CODE_1 to CODE_9 run 0x1037 to 0x1045 and carry on from the 0x1011 to 0x1036 run of CODE_80
     * to CODE_104 further down.
     */
    public static final int CODE_1 = 0x1037;
    public static final int CODE_2 = 0x1038;
    public static final int CODE_3 = 0x1039;
    /**
     * 0x1039 is 4153 and 0x1040 is 4160, so this run skips 0x103A to 0x103F; the same gap appears
     * at each step from ...9 to ...0 below.
     */
    public static final int CODE_4 = 0x1040;
    public static final int CODE_5 = 0x1041;
    public static final int CODE_6 = 0x1042;
    public static final int CODE_7 = 0x1043;
    public static final int CODE_8 = 0x1044;
    public static final int CODE_9 = 0x1045;
    public static final int CODE_10 = 0x2001;
    public static final int CODE_11 = 0x2002;
    public static final int CODE_12 = 0x2003;
    public static final int CODE_13 = 0x2004;
    public static final int CODE_14 = 0x2005;
    public static final int CODE_15 = 0x2006;
    public static final int CODE_16 = 0x2007;
    public static final int CODE_17 = 0x3001;
    public static final int CODE_18 = 0x3002;
    public static final int CODE_19 = 0x3003;
    public static final int CODE_20 = 0x3004;
    public static final int CODE_21 = 0x3005;
    public static final int CODE_22 = 0x3006;
    public static final int CODE_23 = 0x3007;
    public static final int CODE_24 = 0x3008;
    public static final int CODE_25 = 0x3009;
    public static final int CODE_26 = 0x3010;
    /**
     * CODE_27 is 0x1005, outside the 0x3000 block around it and equal to STATUS_CODE_5 and
     * EVENT_CODE_5.
     */
    public static final int CODE_27 = 0x1005;
    public static final int CODE_28 = 0x3011;
    public static final int CODE_29 = 0x3012;
    public static final int CODE_30 = 0x3013;
    public static final int CODE_31 = 0x3014;
    public static final int CODE_32 = 0x3015;
    public static final int CODE_33 = 0x3016;
    public static final int CODE_34 = 0x3017;
    public static final int CODE_35 = 0x3018;
    public static final int CODE_36 = 0x3019;
    public static final int CODE_37 = 0x3020;
    public static final int CODE_38 = 0x3021;
    public static final int CODE_39 = 0x3022;
    /**
     * 0x303 has three hex digits and equals 771, the smallest value in the class.
     */
    public static final int CODE_40 = 0x303;
    /**
     * CODE_41 shares 0x3022 with CODE_39, so the two can't both be case labels in one switch, and
     * an equality test matches either.
     */
    public static final int CODE_41 = 0x3022;
    public static final int CODE_42 = 0x3023;
    public static final int CODE_43 = 0x3024;
    public static final int CODE_44 = 0x3025;
    public static final int CODE_45 = 0x3026;
    public static final int CODE_46 = 0x3027;
    public static final int CODE_47 = 0x3028;
    /**
     * 0x3029 is unassigned: CODE_47 is 0x3028 and CODE_48 is 0x3030.
     */
    public static final int CODE_48 = 0x3030;
    public static final int CODE_49 = 0x3031;
    public static final int CODE_50 = 0x3032;
    public static final int CODE_51 = 0x3033;
    public static final int CODE_52 = 0x3034;
    public static final int CODE_53 = 0x3035;
    public static final int CODE_54 = 0x3036;
    public static final int CODE_55 = 0x3037;
    public static final int CODE_56 = 0x3038;
    public static final int CODE_57 = 0x3039;
    public static final int CODE_58 = 0x3040;
    public static final int CODE_59 = 0x3041;
    /**
     * 0x3042 to 0x3044 are unassigned here, as is 0x3048 just before CODE_63.
     */
    public static final int CODE_60 = 0x3045;
    public static final int CODE_61 = 0x3046;
    public static final int CODE_62 = 0x3047;
    public static final int CODE_63 = 0x3049;
    public static final int CODE_64 = 0x3050;
    public static final int CODE_65 = 0x3051;
    public static final int CODE_66 = 0x3052;
    public static final int CODE_67 = 0x3053;
    public static final int CODE_68 = 0x3054;
    public static final int CODE_69 = 0x3055;
    public static final int CODE_70 = 0x3056;
    public static final int CODE_71 = 0x3057;
    public static final int CODE_72 = 0x3058;
    public static final int CODE_73 = 0x3059;
    public static final int CODE_74 = 0x3060;
    public static final int CODE_75 = 0x3061;
    public static final int CODE_76 = 0x3062;
    public static final int CODE_77 = 0x3063;
    public static final int CODE_78 = 0x3064;
    public static final int CODE_79 = 0x3065;
    public static final int CODE_80 = 0x1011;
    public static final int CODE_81 = 0x1012;
    public static final int CODE_82 = 0x1013;
    public static final int CODE_83 = 0x1014;
    public static final int CODE_84 = 0x1015;
    public static final int CODE_85 = 0x1016;
    public static final int CODE_86 = 0x1017;
    public static final int CODE_87 = 0x1018;

    /**
     * 0x1019 and 0x101A to 0x101F are unassigned between CODE_87 (0x1018) and CODE_88 (0x1020).
     */
    public static final int CODE_88 = 0x1020;
    public static final int CODE_89 = 0x1021;
    public static final int CODE_90 = 0x1022;
    public static final int CODE_91 = 0x1023;
    public static final int CODE_92 = 0x1024;
    public static final int CODE_93 = 0x1025;
    public static final int CODE_94 = 0x1026;
    public static final int CODE_95 = 0x1027;
    public static final int CODE_96 = 0x1028;
    public static final int CODE_97 = 0x1029;
    public static final int CODE_98 = 0x1030;
    public static final int CODE_99 = 0x1031;
    public static final int CODE_100 = 0x1032;
    public static final int CODE_101 = 0x1033;
    public static final int CODE_102 = 0x1034;
    public static final int CODE_103 = 0x1035;
    /**
     * CODE_104 is 0x1036, one below CODE_1, so CODE_80 to CODE_104 and CODE_1 to CODE_9 form one
     * block written in two pieces.
     */
    public static final int CODE_104 = 0x1036;
}
