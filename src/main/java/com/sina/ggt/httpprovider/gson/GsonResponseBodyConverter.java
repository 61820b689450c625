/*
 * Retrofit converter that reads the whole response body as text and parses it with the supplied
 * adapter. If that parse throws a JSON syntax error and the declared type's raw type is
 * SinaResult, it parses the text again as a plain SinaResult and returns that; for any other type
 * the error is rethrown. The fallback reads type, so setType must supply a ParameterizedType
 * before such a body arrives.
 */
package com.sina.ggt.httpprovider.gson;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.sina.ggt.httpprovider.data.SinaResult;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;
    private Type type;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    public void setType(Type type) {
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // The body is read fully into a string first so the same text can be parsed a second time
        // by the fallback.
        String responseJson = value.string();
        JsonReader jsonReader = gson.newJsonReader(new StringReader(responseJson));

        try {
            return adapter.read(jsonReader);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            // 仅 SinaResult 类型的响应退回到按 SinaResult 解析
            if (((ParameterizedType) type).getRawType() != SinaResult.class) {
                throw e;
            }
            return (T) gson.fromJson(responseJson, SinaResult.class);
        } finally {
            // Closing in finally releases the body whether parsing succeeds, rethrows or falls
            // back.
            value.close();
        }
    }

}
