/*
 * Plugs Gson into Retrofit. For each declared reply or body type, the factory asks its single Gson
 * instance for a TypeAdapter and wraps it in a converter. Reply converters also receive the
 * declared Type through setType before they are handed to Retrofit.
 */
package com.sina.ggt.httpprovider.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson converters for Retrofit. Replies go through GsonResponseBodyConverter, which falls back to
 * SinaResult when a SinaResult reply does not match its declared payload type.
 */
public final class GsonConverterFactory extends Converter.Factory {
    private final Gson gson;

    /**
     * Uses a Gson with default settings.
     */
    public static GsonConverterFactory create() {
        return create(new Gson());
    }

    public static GsonConverterFactory create(Gson gson) {
        // Rejects null here, so a missing Gson fails when the factory is built rather than on the
        // first conversion.
        if (gson == null) throw new NullPointerException("gson == null");
        return new GsonConverterFactory(gson);
    }

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is looked up when Retrofit asks for the converter, so every conversion done
        // by that converter reuses it.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        GsonResponseBodyConverter<?> converter = new GsonResponseBodyConverter<>(gson, adapter);
        // The declared type is handed over after construction and before the converter is
        // returned.
        converter.setType(type);
        return converter;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }
}
