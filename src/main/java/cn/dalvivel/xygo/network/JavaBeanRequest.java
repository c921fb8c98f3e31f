/*
 * A NoHttp POST request whose reply body is decoded as UTF-8 JSON into the class given at
 * construction.
 */
package cn.dalvivel.xygo.network;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;

import java.nio.charset.StandardCharsets;

/**
 * Description : 把返回的JSON解析成JavaBean的请求（POST）
 */
public class JavaBeanRequest<T> extends Request<T> {

    /**
     * One static Gson instance serves every request of this type.
     */
    private static final Gson gson = new Gson();

    private Class<T> clazz;

    public JavaBeanRequest(String url, Class<T> clazz) {
        super(url, RequestMethod.POST);
        this.clazz = clazz;
    }

    /**
     * 解析失败时抛出异常，请求走onFailed
     */
    @Override
    public T parseResponse(byte[] body) {
        // Gson returns null for an empty body, so an empty reply becomes a parse exception instead
        // of a null result.
        T result = gson.fromJson(new String(body, StandardCharsets.UTF_8), clazz);
        if (result == null)
            throw new JsonParseException("返回内容为空");
        return result;
    }
}
