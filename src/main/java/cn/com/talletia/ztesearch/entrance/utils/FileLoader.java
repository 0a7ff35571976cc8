/*
 * Reads the bundled asset mb_project.json into one string and parses it with Gson type tokens,
 * either as a plain list of EntranceInfo or as a paged wrapper whose rows are EntranceProjectInfo.
 * Both public loaders share loadJson, return null when reading throws IOException, and log the
 * re-serialized result at error level.
 */
package cn.com.talletia.ztesearch.entrance.utils;

import android.content.Context;
import android.util.Log;

import cn.com.talletia.framework.data.utils.JsonUtil;
import cn.com.talletia.router.projects.data.BasePagedBo;
import cn.com.talletia.router.projects.data.EntranceInfo;
import cn.com.talletia.router.projects.data.EntranceProjectInfo;

import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

public class FileLoader {

    private static final String TAG = FileLoader.class.getSimpleName();

    public static List<EntranceInfo> loadEntrances(Context context) {
        String json = null;
        try {
            json = loadJson(context);
        } catch (IOException e) {
            Log.e(TAG, "Unable to load JSON", e);
            return null;
        }
        // The anonymous TypeToken subclass keeps the generic element type, which List.class alone
        // would lose, so elements come back as EntranceInfo.
        Type type = new TypeToken<List<EntranceInfo>>(){}.getType();
        List<EntranceInfo>  list = JsonUtil.Companion.fromJson(json, type);
        Log.e(TAG, "load JSON=="+ JsonUtil.Companion.toJson(list));
        return list;
    }

    public static List<EntranceProjectInfo> loadEntranceProjects(Context context) {
        String json;
        try {
            json = loadJson(context);

        } catch (IOException e) {
            Log.e(TAG, "Unable to load JSON", e);
            return null;
        }
        Type type = new TypeToken<BasePagedBo<EntranceProjectInfo>>(){}.getType();
        BasePagedBo<EntranceProjectInfo>  list = JsonUtil.Companion.fromJson(json, type);
        Log.e(TAG, "load JSON=="+ JsonUtil.Companion.toJson(list));
        // Only the rows of the paged wrapper are returned; any paging fields in it are dropped
        // here.
        return  list.getRows();
    }

    private static String loadJson(Context context) throws IOException {
        StringBuilder stringBuilder = new StringBuilder();
        String mJsonResponse;
        InputStream is = context.getAssets().open("mb_project.json");
        // Decodes the asset explicitly as UTF-8 rather than with the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        // readLine strips line terminators, so the lines are joined with no newlines between them;
        // the JSON parse does not need them.
        while ((mJsonResponse = reader.readLine()) != null) {
            stringBuilder.append(mJsonResponse);
        }
        reader.close();
        return stringBuilder.toString();
    }
}
