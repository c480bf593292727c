/*
 * Sends an HTTP GET with HttpURLConnection and parses the reply as a fastjson object, wrapped in
 * an RxJava Observable that runs on the io scheduler. Nothing is sent until subscription, and each
 * subscription sends a new request. A connection failure, a status other than 200, a null parse
 * result or unparsable JSON all reach the subscriber as an error.
 */
package com.calrezo.android.common.fast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * GET 请求：map 作为查询参数，返回体按 JSON 对象解析，在 io 线程执行
 */
public class FastModel {

    public Observable<JSONObject> get(final Map<String, String> map, final String url) {
        return Observable.fromCallable(() -> request(map, url)).subscribeOn(Schedulers.io());
    }

    private JSONObject request(Map<String, String> map, String url) throws Exception {
        // The caller percent-encodes what it puts in the path, such as a search name.
        StringBuilder address = new StringBuilder(url);
        char sep = url.indexOf('?') < 0 ? '?' : '&';
        for (Map.Entry<String, String> entry : map.entrySet()) {
            address.append(sep).append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            sep = '&';
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(address.toString()).openConnection();
        // 15 seconds each for connecting and for reading.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            int code = connection.getResponseCode();
            // Any status other than 200, including other 2xx codes, becomes an IOException
            // carrying the code.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The body is decoded as UTF-8 whatever the server declares; a null result is turned
            // into an error because fromCallable may not emit null.
            JSONObject json = JSON.parseObject(out.toString("UTF-8"));
            if (json == null) {
                throw new IOException("empty body");
            }
            return json;
        } finally {
            // disconnect runs on success and on failure alike.
            connection.disconnect();
        }
    }
}
