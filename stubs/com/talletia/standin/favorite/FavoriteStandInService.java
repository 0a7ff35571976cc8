/*
 * Stand-in for the favourites module (com.example.ztefavorite, not in the tree; its server can't be had): the
 * router service at its route, which the settings' Favorites row and the message module's favourite files look
 * up. startFavoriteActivity opens FavoriteStandInActivity, a plain screen that says what it stands in for;
 * getFavoriteMsgFilePath answers where a favourite's file is kept (a folder per user and favourite under the
 * app's files, a name from the URL's last part and the file's kind) and whether that file is there.
 */
package com.talletia.standin.favorite;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.io.File;

import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.router.favorite.FavoriteInterface;
import cn.com.talletia.router.favorite.FavoriteMsgFilePathParam;
import cn.com.talletia.router.favorite.FavoriteMsgFilePathResponse;

@Route(path = "/com_example_ztefavorite/favoriteservice")
public class FavoriteStandInService implements FavoriteInterface {

    private Context context;

    @Override
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void onDestroy() {
    }

    /** Opens the screen from the app (the router hands its services the context it was started with). */
    @Override
    public void startFavoriteActivity() {
        Context app = BaseApp.Companion.getInstance();
        app.startActivity(new Intent(app, FavoriteStandInActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The folder (ending in a separator, as its callers join it to the name) and the name of the favourite's file. */
    @Override
    public FavoriteMsgFilePathResponse getFavoriteMsgFilePath(FavoriteMsgFilePathParam param) {
        File folder = new File(context.getFilesDir(), "favorite/" + param.getUserId() + "/" + param.getFavoriteId());
        String last = param.getUrl() == null ? null : Uri.parse(param.getUrl()).getLastPathSegment();
        String name = param.getUrlType() + "_" + (last == null || last.isEmpty() ? param.getFavoriteId() : last);
        return new FavoriteMsgFilePathResponse(param.getReqId(), param.getFavoriteId(), param.getUserId(), param.getUrl(),
                folder.getPath() + File.separator, name, param.getUrlType(), new File(folder, name).isFile());
    }
}
