/*
 * Defines file suffix strings and the tables built from them: the LIKE selection and its arguments
 * used by FileLoader, the MediaStore projection and volume name, select-type and file-type codes,
 * a suffix-to-type map and a builder for search arguments. FILE_LOADER_SELECTION has 18
 * placeholders and ALL_SUFFIX_FILE_SELECTIONARGS has 18 patterns, bound by position, so adding a
 * queried suffix means changing both. Suffix strings are lower case with a leading dot, and the
 * arrays, the map and getSearchDocumentArgs reuse these constants rather than literals.
 */
package com.talletia.softda.filetransport.util;

import android.provider.MediaStore;

import java.util.HashMap;

public class FileConstant {
    /**
     * Every suffix keeps its leading dot, so "%" + suffix gives a LIKE pattern such as "%.doc",
     * which matches paths ending in .doc but not .docx, because LIKE must match the whole path and
     * % only fills the front.
     */
    public final static String STR_SUFFIX_PDF = ".pdf";

    public final static String STR_SUFFIX_PPTX = ".pptx";

    public final static String STR_SUFFIX_ET = ".et";

    public final static String STR_SUFFIX_PPS = ".pps";

    public final static String STR_SUFFIX_PPSX = ".ppsx";

    public final static String STR_SUFFIX_DPS = ".dps";

    public final static String STR_SUFFIX_DOC = ".doc";

    public final static String STR_SUFFIX_DOCX = ".docx";

    public final static String STR_SUFFIX_WPS = ".wps";

    public final static String STR_SUFFIX_PPT = ".ppt";

    public final static String STR_SUFFIX_PPTM = ".pptm";

    public final static String STR_SUFFIX_DOCM = ".docm";

    /**
     * The image, audio, video, archive and package suffixes from here down to .apk appear in this
     * class only as FILE_TYPE_MAP keys, never in a query pattern.
     */
    public final static String STR_SUFFIX_JPG = ".jpg";

    public final static String STR_SUFFIX_PNG = ".png";

    public final static String STR_SUFFIX_BMP = ".bmp";

    public final static String STR_SUFFIX_TIFF = ".tiff";

    public final static String STR_SUFFIX_EXIF = ".exif";

    public final static String STR_SUFFIX_GIF = ".gif";

    public final static String STR_SUFFIX_SVG = ".svg";

    public final static String STR_SUFFIX_HEIC = ".heic";

    public final static String STR_SUFFIX_JPEG = ".jpeg";

    public final static String STR_SUFFIX_MP3 = ".mp3";

    public final static String STR_SUFFIX_AMR = ".amr";

    public final static String STR_SUFFIX_WAV = ".wav";

    public final static String STR_SUFFIX_WMA = ".wma";

    public final static String STR_SUFFIX_AIF = ".aif";

    public final static String STR_SUFFIX_VOC = ".voc";

    public final static String STR_SUFFIX_MID = ".mid";

    public final static String STR_SUFFIX_SND = ".snd";

    public final static String STR_SUFFIX_MP4 = ".mp4";

    public final static String STR_SUFFIX_AVI = ".avi";

    public final static String STR_SUFFIX_WMV = ".wmv";

    public final static String STR_SUFFIX_MOV = ".mov";

    public final static String STR_SUFFIX_RMVB = ".rmvb";

    public final static String STR_SUFFIX_RM = ".rm";

    public final static String STR_SUFFIX_MPG = ".mpg";

    public final static String STR_SUFFIX_MPEG = ".mpeg";

    public final static String STR_SUFFIX_SVX = ".svx";

    public final static String STR_SUFFIX_ZIP = ".zip";

    public final static String STR_SUFFIX_7Z = ".7z";

    public final static String STR_SUFFIX_RAR = ".rar";

    public final static String STR_SUFFIX_TAR = ".tar";

    public final static String STR_SUFFIX_APK = ".apk";

    /**
     * .txt is in ALL_SUFFIX and getSearchDocumentArgs but not in the loader's selection arguments,
     * so the all-files scan returns no .txt paths.
     */
    public final static String STR_SUFFIX_TXT = ".txt";

    public final static String STR_SUFFIX_CSV = ".csv";

    public final static String STR_SUFFIX_XLSX = ".xlsx";

    public final static String STR_SUFFIX_XLS = ".xls";

    public final static String STR_SUFFIX_POT = ".pot";

    public final static String STR_SUFFIX_POTX = ".potx";

    public final static String STR_SUFFIX_POTM = ".potm";

    /* 每个占位符对应 ALL_SUFFIX_FILE_SELECTIONARGS 中的一项 */
    public final static String FILE_LOADER_SELECTION =

            /*csv 文件*/
            MediaStore.Files.FileColumns.DATA + " like ? or " +

                    /*xlsx 文件*/
                    MediaStore.Files.FileColumns.DATA + " like ? or " +

                    /*xls 文件*/
                    MediaStore.Files.FileColumns.DATA + " like ? or " +

                    /*et 文件*/
                    MediaStore.Files.FileColumns.DATA + " like ? or " +

                    /*pdf 文件*/
                    MediaStore.Files.FileColumns.DATA + " like ? or " +

                    /*ppt 文件*/
                    MediaStore.Files.FileColumns.DATA + " like ? or " +

                    /*pptx 文件*/
                    MediaStore.Files.FileColumns.DATA + " like ? or " +

                    /*pptm 文件*/
                    MediaStore.Files.FileColumns.DATA + " like ? or " +

                    /*pot 文件*/
                    MediaStore.Files.FileColumns.DATA + " like ? or " +

                    /*potx 文件*/
                    MediaStore.Files.FileColumns.DATA + " like ? or " +

                    /*potm 文件*/
                    MediaStore.Files.FileColumns.DATA + " like ? or " +

                    /*pps 文件*/
                    MediaStore.Files.FileColumns.DATA + " like ? or " +

                    /*ppsx 文件*/
                    MediaStore.Files.FileColumns.DATA + " like ? or " +

                    /*dps 文件*/
                    MediaStore.Files.FileColumns.DATA + " like ? or " +

                    /*doc 文件*/
                    MediaStore.Files.FileColumns.DATA + " like ? or " +

                    /*docx 文件*/
                    MediaStore.Files.FileColumns.DATA + " like ? or " +

                    /*docm 文件*/
                    MediaStore.Files.FileColumns.DATA + " like ? or " +

                    /*wps 文件*/
                    MediaStore.Files.FileColumns.DATA + " like ?"

            ;

    /**
     * Nineteen suffixes: .txt followed by the 18 loader suffixes, in the same order as
     * ALL_SUFFIX_FILE_SELECTIONARGS.
     */
    public final static String[] ALL_SUFFIX = {

            /*文本类*/
            STR_SUFFIX_TXT,
            STR_SUFFIX_CSV,
            STR_SUFFIX_XLSX,
            STR_SUFFIX_XLS,
            STR_SUFFIX_ET,
            STR_SUFFIX_PDF,
            STR_SUFFIX_PPT,
            STR_SUFFIX_PPTX,
            STR_SUFFIX_PPTM,
            STR_SUFFIX_POT,
            STR_SUFFIX_POTX,
            STR_SUFFIX_POTM,
            STR_SUFFIX_PPS,
            STR_SUFFIX_PPSX,
            STR_SUFFIX_DPS,
            STR_SUFFIX_DOC,
            STR_SUFFIX_DOCX,
            STR_SUFFIX_DOCM,
            STR_SUFFIX_WPS
    };

    /**
     * Columns returned for each row; FileLoaderCallbacks reads only DATA and looks it up by name,
     * so the column order here can change but DATA must stay.
     */
    public final static String[] ALL_FILE_PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.TITLE,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
    };

    /**
     * Volume name passed to MediaStore.Files.getContentUri; "external" is the MediaStore name for
     * shared external storage.
     */
    public final static String FILE_URL_STR = "external";

    /**
     * Entry i binds to the i-th ? in FILE_LOADER_SELECTION. Because every clause tests the same
     * DATA column joined by or, only the count (18 each) must match, not the order; a new suffix
     * needs both a new like ? clause and a new entry here.
     */
    public final static String[] ALL_SUFFIX_FILE_SELECTIONARGS = {

            "%" + STR_SUFFIX_CSV,
            "%" + STR_SUFFIX_XLSX,
            "%" + STR_SUFFIX_XLS,
            "%" + STR_SUFFIX_ET,
            "%" + STR_SUFFIX_PDF,

            "%" + STR_SUFFIX_PPT,
            "%" + STR_SUFFIX_PPTX,
            "%" + STR_SUFFIX_PPTM,
            "%" + STR_SUFFIX_POT,
            "%" + STR_SUFFIX_POTX,
            "%" + STR_SUFFIX_POTM,
            "%" + STR_SUFFIX_PPS,
            "%" + STR_SUFFIX_PPSX,
            "%" + STR_SUFFIX_DPS,

            /*doc 一组*/
            "%" + STR_SUFFIX_DOC,
            "%" + STR_SUFFIX_DOCX,
            "%" + STR_SUFFIX_DOCM,
            "%" + STR_SUFFIX_WPS
    };

    /**
     * Select codes 1 to 4, with SEARCH_FILE_RESULT continuing at 5; none is 0, so an int left at
     * its default matches no code. FileLoaderCallbacks tags its scan result with
     * SELECT_TYPE_FROM_PHONE_ALL.
     */
    public final static int SELECT_TYPE_FROM_PHONE_SD = 1;

    public final static int SELECT_TYPE_FROM_PHONE_ALL = 2;

    public final static int SELECT_TYPE_FROM_CLOUD = 3;

    public final static int SELECT_TYPE_FROM_DIRECTORY = 4;

    public final static int SEARCH_FILE_RESULT = 5;

    /**
     * File type codes 0 to 11. A lookup in FILE_TYPE_MAP yields only 1 to 10, never
     * FILE_TYPE_UN_KNOWN or FILE_TYPE_DIRECTORY, and an unmapped suffix gives null.
     */
    public final static int FILE_TYPE_UN_KNOWN = 0;

    public final static int FILE_TYPE_TEXT = 1;

    public final static int FILE_TYPE_IMAGE = 2;

    public final static int FILE_TYPE_AUDIO = 3;

    public final static int FILE_TYPE_VIDEO = 4;

    public final static int FILE_TYPE_EXCEL = 5;

    public final static int FILE_TYPE_DOC = 6;

    public final static int FILE_TYPE_PPT = 7;

    public final static int FILE_TYPE_PDF = 8;

    public final static int FILE_TYPE_ZIP = 9;

    public final static int FILE_TYPE_APK = 10;

    public final static int FILE_TYPE_DIRECTORY = 11;

    /**
     * Filled once in the static block below. Keys are the exact lower-case dotted suffixes, so
     * get(".PDF") or get("pdf") returns null rather than FILE_TYPE_PDF. Several keys share one
     * code: .csv, .xlsx, .xls and .et all give 5.
     */
    public final static HashMap<String, Integer> FILE_TYPE_MAP = new HashMap<>();

    static {
        FILE_TYPE_MAP.put(STR_SUFFIX_TXT, FILE_TYPE_TEXT);

        FILE_TYPE_MAP.put(STR_SUFFIX_CSV, FILE_TYPE_EXCEL);
        FILE_TYPE_MAP.put(STR_SUFFIX_XLSX, FILE_TYPE_EXCEL);
        FILE_TYPE_MAP.put(STR_SUFFIX_XLS, FILE_TYPE_EXCEL);
        FILE_TYPE_MAP.put(STR_SUFFIX_ET, FILE_TYPE_EXCEL);

        // Word-processing suffixes, .wps included, share FILE_TYPE_DOC (6).
        FILE_TYPE_MAP.put(STR_SUFFIX_DOC, FILE_TYPE_DOC);
        FILE_TYPE_MAP.put(STR_SUFFIX_DOCM, FILE_TYPE_DOC);
        FILE_TYPE_MAP.put(STR_SUFFIX_DOCX, FILE_TYPE_DOC);
        FILE_TYPE_MAP.put(STR_SUFFIX_WPS, FILE_TYPE_DOC);

        FILE_TYPE_MAP.put(STR_SUFFIX_PPS, FILE_TYPE_PPT);
        FILE_TYPE_MAP.put(STR_SUFFIX_PPSX, FILE_TYPE_PPT);
        FILE_TYPE_MAP.put(STR_SUFFIX_PPT, FILE_TYPE_PPT);
        FILE_TYPE_MAP.put(STR_SUFFIX_PPTM, FILE_TYPE_PPT);
        FILE_TYPE_MAP.put(STR_SUFFIX_PPTX, FILE_TYPE_PPT);

        // Template suffixes and .dps are grouped with the slide formats under FILE_TYPE_PPT (7).
        FILE_TYPE_MAP.put(STR_SUFFIX_POT, FILE_TYPE_PPT);
        FILE_TYPE_MAP.put(STR_SUFFIX_POTM, FILE_TYPE_PPT);
        FILE_TYPE_MAP.put(STR_SUFFIX_POTX, FILE_TYPE_PPT);
        FILE_TYPE_MAP.put(STR_SUFFIX_DPS, FILE_TYPE_PPT);

        FILE_TYPE_MAP.put(STR_SUFFIX_PDF, FILE_TYPE_PDF);

        FILE_TYPE_MAP.put(STR_SUFFIX_JPEG, FILE_TYPE_IMAGE);
        FILE_TYPE_MAP.put(STR_SUFFIX_JPG, FILE_TYPE_IMAGE);
        FILE_TYPE_MAP.put(STR_SUFFIX_PNG, FILE_TYPE_IMAGE);
        FILE_TYPE_MAP.put(STR_SUFFIX_BMP, FILE_TYPE_IMAGE);
        FILE_TYPE_MAP.put(STR_SUFFIX_GIF, FILE_TYPE_IMAGE);
        FILE_TYPE_MAP.put(STR_SUFFIX_TIFF, FILE_TYPE_IMAGE);
        FILE_TYPE_MAP.put(STR_SUFFIX_EXIF, FILE_TYPE_IMAGE);
        FILE_TYPE_MAP.put(STR_SUFFIX_SVG, FILE_TYPE_IMAGE);
        FILE_TYPE_MAP.put(STR_SUFFIX_HEIC, FILE_TYPE_IMAGE);

        FILE_TYPE_MAP.put(STR_SUFFIX_MP3, FILE_TYPE_AUDIO);
        FILE_TYPE_MAP.put(STR_SUFFIX_AMR, FILE_TYPE_AUDIO);
        FILE_TYPE_MAP.put(STR_SUFFIX_WAV, FILE_TYPE_AUDIO);
        FILE_TYPE_MAP.put(STR_SUFFIX_WMA, FILE_TYPE_AUDIO);
        FILE_TYPE_MAP.put(STR_SUFFIX_AIF, FILE_TYPE_AUDIO);
        FILE_TYPE_MAP.put(STR_SUFFIX_VOC, FILE_TYPE_AUDIO);
        FILE_TYPE_MAP.put(STR_SUFFIX_MID, FILE_TYPE_AUDIO);
        FILE_TYPE_MAP.put(STR_SUFFIX_SND, FILE_TYPE_AUDIO);

        FILE_TYPE_MAP.put(STR_SUFFIX_MP4, FILE_TYPE_VIDEO);
        FILE_TYPE_MAP.put(STR_SUFFIX_AVI, FILE_TYPE_VIDEO);
        FILE_TYPE_MAP.put(STR_SUFFIX_WMV, FILE_TYPE_VIDEO);
        FILE_TYPE_MAP.put(STR_SUFFIX_MOV, FILE_TYPE_VIDEO);
        FILE_TYPE_MAP.put(STR_SUFFIX_RMVB, FILE_TYPE_VIDEO);
        FILE_TYPE_MAP.put(STR_SUFFIX_RM, FILE_TYPE_VIDEO);
        FILE_TYPE_MAP.put(STR_SUFFIX_MPG, FILE_TYPE_VIDEO);
        FILE_TYPE_MAP.put(STR_SUFFIX_MPEG, FILE_TYPE_VIDEO);
        FILE_TYPE_MAP.put(STR_SUFFIX_SVX, FILE_TYPE_VIDEO);

        // All four archive formats share FILE_TYPE_ZIP (9).
        FILE_TYPE_MAP.put(STR_SUFFIX_ZIP, FILE_TYPE_ZIP);
        FILE_TYPE_MAP.put(STR_SUFFIX_7Z, FILE_TYPE_ZIP);
        FILE_TYPE_MAP.put(STR_SUFFIX_RAR, FILE_TYPE_ZIP);
        FILE_TYPE_MAP.put(STR_SUFFIX_TAR, FILE_TYPE_ZIP);

        FILE_TYPE_MAP.put(STR_SUFFIX_APK, FILE_TYPE_APK);
    }

    /**
     * Returns a new 20-entry array: the .txt pattern, the 18 loader patterns, then "%" + content +
     * "%" last, for a substring match on the path. Example: content "plan" adds "%plan%", which
     * matches any path containing plan. content is inserted as is, so a % or _ in it acts as a
     * LIKE wildcard, and null becomes "%null%". The selection bound to it needs 20 placeholders,
     * with the search text last.
     */
    public static String[] getSearchDocumentArgs(String content) {
        String[] ARGS = {
                "%" + STR_SUFFIX_TXT,
                /*文本类*/
                "%" + STR_SUFFIX_CSV,
                "%" + STR_SUFFIX_XLSX,
                "%" + STR_SUFFIX_XLS,
                "%" + STR_SUFFIX_ET,

                "%" + STR_SUFFIX_PDF,
                /*ppt 一组*/
                "%" + STR_SUFFIX_PPT,
                "%" + STR_SUFFIX_PPTX,
                "%" + STR_SUFFIX_PPTM,
                "%" + STR_SUFFIX_POT,
                "%" + STR_SUFFIX_POTX,
                "%" + STR_SUFFIX_POTM,
                "%" + STR_SUFFIX_PPS,
                "%" + STR_SUFFIX_PPSX,
                "%" + STR_SUFFIX_DPS,

                /*doc 一组*/
                "%" + STR_SUFFIX_DOC,
                "%" + STR_SUFFIX_DOCX,
                "%" + STR_SUFFIX_DOCM,
                "%" + STR_SUFFIX_WPS,
                "%" + content + "%"
        };
        // A fresh array each call, so a caller may change it without affecting later calls.
        return ARGS;
    }
}
