/*
 * Holds deprecated static tables of face shortcut strings and the string-resource ids of their
 * descriptions, plus two int role codes. The class has no methods; it only exposes public arrays
 * for other code to read. faceString and faceDescIds each hold 102 entries. Every showFaceString
 * entry also appears in faceString.
 */
package com.talletia.softda.emotion.util;

import com.talletia.softda.R;

@Deprecated
public class FaceStringUtil
{
    public final static int SENDER = 0;

    public final static int RECEIVER = 1;

    /**
     * A 20-entry subset of faceString, in its own order; for example "/:P" comes before "/:H" here
     * but after it in faceString.
     */
    public static String[] showFaceString = {
        "/:wx", "/:ll", "/:P", "/:H", "/:((", "/:gg", "/:083", "/:hx",
        "/:K", "/:sl", "/:??", "/:101", "/:102", "/:ok", "/:068", "/:075",
        "/:064", "/:085", "/:G", "/:053"
    };

    /**
     * Shortcut strings that all begin with "/:", which is the marker FaceParser.filterFace checks
     * for before stripping. Numbered codes are grouped in blocks out of numeric order (081 to 100,
     * then 061 to 080, then 041 to 060), and 101 and 102 close the list.
     */
    public static String[] faceString = {
        "/:wx", "/:tp", "/:hx", "/:H", "/:P", "/:xh", "/:gg", "/:sby",
        "/:sl", "/:se", "/:ws", "/:zj", "/:K", "/:A", "/:F", "/:kl",
        "/:shuai", "/:wq", "/:ll", "/:fd", "/:((", "/:ss", "/:??", "/:pz",
        "/:sx", "/:lh", "/:G", "/:clq", "/:am", "/:xin", "/:tuu", "/:yun",
        "/:ok", "/:lks", "/:js", "/:S", "/:N", "/:bl", "/:dg", "/:wn",
        "/:081", "/:082", "/:083", "/:084", "/:085", "/:086", "/:087", "/:088",
        "/:089", "/:090", "/:091", "/:092", "/:093", "/:094", "/:095", "/:096",
        "/:097", "/:098", "/:099", "/:100", "/:061", "/:062", "/:063", "/:064",
        "/:065", "/:066", "/:067", "/:068", "/:069", "/:070", "/:071", "/:072",
        "/:073", "/:074", "/:075", "/:076", "/:077", "/:078", "/:079", "/:080",
        "/:041", "/:042", "/:043", "/:044", "/:045", "/:046", "/:047", "/:048",
        "/:049", "/:050", "/:051", "/:052", "/:053", "/:054", "/:055", "/:056",
        "/:057", "/:058", "/:059", "/:060", "/:101", "/:102"
    };

    /**
     * Boxed Integer resource ids, one per description string. The two arrays line up where names
     * coincide: index 32 holds "/:ok" in faceString and R.string.face_ok here.
     */
    public static Integer[] faceDescIds = {
        R.string.face_smile, R.string.face_tongue, R.string.face_shy, R.string.face_beaming_excitong, R.string.face_laugh,
        R.string.face_flower, R.string.face_giggling, R.string.face_praise, R.string.face_victory, R.string.face_adore,
        R.string.face_excited, R.string.face_pathetic, R.string.face_shocked, R.string.face_punched, R.string.face_give_up,
        R.string.face_horror, R.string.face_bad_luck, R.string.face_depressed, R.string.face_sad, R.string.face_surprised,
        R.string.face_crying, R.string.face_reserching, R.string.face_question, R.string.face_dissatisfied, R.string.face_moon,
        R.string.face_sigh, R.string.face_rose, R.string.face_relieved, R.string.face_thinking, R.string.face_heart_broken,
        R.string.face_disgusted, R.string.face_puzzled, R.string.face_ok, R.string.face_dreaming, R.string.face_angry,
        R.string.face_fuming, R.string.face_despised, R.string.face_doubting, R.string.face_proud, R.string.face_helpless,
        R.string.face_monkey_see_no_evil, R.string.face_monkey_hear_no_evil, R.string.face_monkey_speak_no_evil,
        R.string.face_hug, R.string.face_handshake, R.string.face_writing_hand, R.string.face_folded_hands,
        R.string.face_footprints, R.string.face_eyes, R.string.face_mouth, R.string.face_bouquet, R.string.face_big_rose,
        R.string.face_wilted_flower, R.string.face_grapes, R.string.face_watermelon, R.string.face_red_apple,
        R.string.face_military_medal, R.string.face_trophy, R.string.face_sports_medal, R.string.face_search, R.string.face_ghost,
        R.string.face_naughty, R.string.face_fear, R.string.face_strong, R.string.face_cloud, R.string.face_sun, R.string.face_rain,
        R.string.face_agree, R.string.face_disagree, R.string.face_no, R.string.face_fist, R.string.face_rock,
        R.string.face_scissors, R.string.face_paper, R.string.face_applaud, R.string.face_no_problem, R.string.face_up,
        R.string.face_down, R.string.face_left, R.string.face_right, R.string.face_football, R.string.face_basketball,
        R.string.face_sing, R.string.face_bomb, R.string.face_horn, R.string.face_flame, R.string.face_lighting, R.string.face_sleep,
        R.string.face_money, R.string.face_shit, R.string.face_knife_and_fork, R.string.face_cocktail, R.string.face_coffee,
        R.string.face_dessert, R.string.face_beer, R.string.face_rice, R.string.face_cake, R.string.face_burger,
        R.string.face_present, R.string.face_dog, R.string.face_struggle, R.string.face_shock
    };
}
