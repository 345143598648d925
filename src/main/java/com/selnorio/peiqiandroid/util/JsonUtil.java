/*
 * Converts any object to JSON, and parses a JSON string into NettyModel, with a default Gson built
 * on each call.
 */
package com.selnorio.peiqiandroid.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selnorio.peiqiandroid.socket.model.NettyModel;

public class JsonUtil {

    public static String objectToJson(Object obj){
        Gson gson=new GsonBuilder().create();
        return  gson.toJson(obj);
    }
    public static Object jsonToObject(Object obj){
        Gson gson=new GsonBuilder().create();
        // Arguments that are not Strings throw ClassCastException before any parsing.
        return gson.fromJson((String) obj, NettyModel.class);
    }
}
