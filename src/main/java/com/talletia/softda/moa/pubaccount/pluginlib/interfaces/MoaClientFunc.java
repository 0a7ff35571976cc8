package com.talletia.softda.moa.pubaccount.pluginlib.interfaces;

/**
 * What the moa_client bridge of a page asks of the app, by module (each module's functions extend
 * this type), and how the answers go back.
 */
public interface MoaClientFunc {

    /** Answer of a module call: the JSON text handed to the page. */
    interface ModuleCallBackListener {
        void callBack(String result);
    }

    /** Answer of a photo upload: the server's answer for each picture, as JSON text. */
    interface ModulePhotoCallBackListener {
        void callBack(String result);
    }

    /** The photo module: take or pick pictures and upload them, or show pictures. */
    interface PhotoFunc extends MoaClientFunc {
        void upload(String maxcount, String uploadurl, String paramname, String maxwidth, String maxheight,
                    String maxsize, String othername, String othervalue,
                    ModulePhotoCallBackListener modulePhotoCallBackListener);

        void watchView(String jsonArray, ModuleCallBackListener callBacklistener);
    }
}
